/*
 * Resolves a player's trophy case from the cabinet record, the trophy catalogue and the
 * conversations. Catalogue trophies whose ids appear in the record become purchased. The rest are
 * split by episode progress fetched through the interactor: completed trophies are always
 * available, and uncompleted ones are locked unless in debug mode. The wallet and conversations
 * pass through unchanged.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsConversation
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.models.playerdata.defaultFounderTrophy
import com.dalralix.gumyocho.models.trophyCaseResolution.ResolvedTrophyCase
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate

internal class ResolvedTrophyCaseBuilder(
    private val interactor: TrophyCabinetInteractor
) {

    suspend operator fun invoke(
        isDebug: Boolean,
        isFounder: Boolean,
        record: GycTrophyCabinetRecord,
        ncsTrophies: List<NcsTrophy>,
        conversations: List<NcsConversation>
    ): ResolvedTrophyCase {
        // The LinkedHashSet keeps timestamp order and drops repeated trophy ids, so each id keeps
        // the position of its first occurrence.
        val records =
            record.trophyRecords.sortedWith(TrophyCabinetInteractorTimestampComparator())
                .mapTo(LinkedHashSet()) { trophyRecord -> trophyRecord.trophyId }
        // Founders get the default founder trophy added and stored if it is missing
        if (isFounder && defaultFounderTrophy !in records) {
            records += defaultFounderTrophy
            interactor.trophyCabinetRepository.performUpdate { TrophyCabinetInteractorResolvedTrophyCaseLambda(interactor)() }
        }
        val collectedAndUnknownTrophies =
            ncsTrophies.groupBy { ncsTrophy -> ncsTrophy.identifier in records }
        // Owned trophies are sorted by a comparator that is given each id's index in records. For
        // example, records [b, a] map b to 0 and a to 1. With no owned trophies, the list is
        // empty.
        val collectedTrophies: List<NcsTrophy> =
            collectedAndUnknownTrophies[true]?.let { collectedAndUnknownTrophies ->
                val collectionIndexMap = records
                    .withIndex()
                    .associate { indexedValue ->
                        indexedValue.value to indexedValue.index
                    }
                collectedAndUnknownTrophies
                    .sortedWith(
                        TrophyCabinetInteractorIndexComparator(collectionIndexMap)
                    )
            } ?: emptyList()
        var unknownTrophies = collectedAndUnknownTrophies[false] ?: emptyList()
        // Non-founders never get the founder trophy among their available or locked trophies.
        if (!isFounder) {
            unknownTrophies = unknownTrophies.filter { unknownTrophy ->
                unknownTrophy.identifier != defaultFounderTrophy
            }
        }
        // Episode ids from all unowned trophies are deduplicated, so progress is fetched in a
        // single call.
        val trophyMissions = LinkedHashSet<Identifier.NcsDocument>()
        unknownTrophies.forEach { trophy ->
            trophyMissions += trophy.episodes
        }
        val progressMap =
            interactor.progressInteractor.getEpisodeProgress(trophyMissions)
                .associateBy { it.missionIdentifier }
        // A trophy counts as completed only if every episode has progress with hasEverCompleted
        // true. An episode with no progress entry fails the check, and a trophy with no episodes
        // passes.
        val completedIdentifiers = unknownTrophies
            .filter { trophy ->
                trophy.episodes.all { mission -> progressMap[mission]?.hasEverCompleted == true }
            }
            .sortedWith(TrophyCabinetInteractorEpisodeComparator(progressMap))
        val completedIdentifiersSet = completedIdentifiers.mapTo(LinkedHashSet()) { trophy -> trophy.identifier }
        // Uncompleted trophies keep their catalogue order.
        val uncompletedIdentifiers =
            unknownTrophies.filter { trophy -> trophy.identifier !in completedIdentifiersSet }
        // In debug mode, uncompleted trophies are listed as available after the completed ones,
        // and none are locked.
        return if (isDebug) {
            ResolvedTrophyCase(
                wallet = record.currencies,
                purchasedTrophies = collectedTrophies,
                availableTrophies = completedIdentifiers + uncompletedIdentifiers,
                lockedTrophies = emptyList(),
                conversations = conversations
            )
        } else {
            ResolvedTrophyCase(
                wallet = record.currencies,
                purchasedTrophies = collectedTrophies,
                availableTrophies = completedIdentifiers,
                lockedTrophies = uncompletedIdentifiers,
                conversations = conversations,
            )
        }
    }
}
