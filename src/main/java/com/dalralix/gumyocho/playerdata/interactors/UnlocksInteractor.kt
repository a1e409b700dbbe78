/*
 * Decides whether a player may access an episode and grants timed episode unlocks. Unlock state
 * comes from the player repository's unlock record, which is mapped into shared flows of unlocked
 * episode ids and of the next instant an unlock is allowed. Access is granted when memberships
 * satisfy an episode's entitlements, or when the episode carries the weekly-unlock entitlement and
 * its id is in the unlocked set. Unlocking checks eligibility and existing access first. Then,
 * inside a repository update, it enforces the cooldown and records the id and the current time.
 */
package com.dalralix.gumyocho.playerdata.interactors

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.membership.Entitlements.EntitlementId
import com.dalralix.gumyocho.playerdata.defaultEpisodeUnlockDuration
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.HasDataStore
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OptIn(ExperimentalCoroutinesApi::class)
class UnlocksInteractor : KoinComponent {

    private val dispatchProvider: DispatchProvider by inject()
    private val playerRepository: GycPlayerRepository by inject()
    private val logger: Logger by injectLogger("UnlocksInteractor")
    /**
     * Read each time nextUnlock runs, so a change affects only later computations, not a value the
     * shared flow has already emitted.
     */
    private var episodeUnlockDuration: Duration = defaultEpisodeUnlockDuration
    private val membershipInteractor: MembershipInteractor by inject()
    private val progressInteractor: ProgressInteractor by inject()
    private val documentProvider: NcsDocumentProvider by inject()

    /**
     * Shared on the IO dispatcher so callers reuse one upstream collection; record updates that
     * leave the id set unchanged are not re-emitted.
     */
    internal val unlockedEpisodes: Flow<Set<Identifier.NcsDocument>> by lazy {
        playerRepository.getEpisodeUnlocksRecordFlow()
            .map { it.unlockedEpisodeIds }
            .distinctUntilChanged()
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    internal suspend fun getUnlockedEpisodes() = unlockedEpisodes.first()

    /**
     * Resolves the list item and switches to its access flow, restarting whenever the item
     * changes; a missing item yields false.
     */
    fun episodeIsUnlockedForPlayer(episodeId: Identifier.NcsDocument): Flow<Boolean> =
        documentProvider.selectEpisodeListItem(episodeId)
            .flatMapLatest { item ->
                item?.let { episodeIsUnlockedForPlayer(it.identifier, it.entitlements) } ?: flowOf(false)
            }

    fun episodeIsUnlockedForPlayer(episode: NcsEpisode) =
        episodeIsUnlockedForPlayer(episode.identifier, episode.entitlements)

    fun episodeIsUnlockedForPlayer(episodeListItem: NcsEpisodeListItem) = episodeIsUnlockedForPlayer(
        episodeListItem.identifier,
        episodeListItem.entitlements
    )

    /**
     * An id in the unlocked set counts only when the episode also carries ZRWeeklyUnlock, while a
     * covering membership grants access regardless of the set.
     */
    fun episodeIsUnlockedForPlayer(
        episodeId: Identifier.NcsDocument,
        episodeEntitlements: Set<EntitlementId>
    ): Flow<Boolean> = combine(
        membershipInteractor.membershipsFlow,
        unlockedEpisodes
    ) { memberships, unlockedEpisodeSet ->
        memberships.satisfiesEntitlements(episodeEntitlements) ||
            (episodeEntitlements.contains(EntitlementId.ZRWeeklyUnlock) && unlockedEpisodeSet.contains(
                episodeId
            ))
    }.distinctUntilChanged()

    internal val isForcingEpisodeUnlockDuration = MutableStateFlow(false)

    /**
     * Null restores the default; the flag is true only when the effective duration differs from
     * the default, so passing the default explicitly leaves it false.
     */
    internal fun setEpisodeUnlockDuration(duration: Duration?) {
        episodeUnlockDuration = duration ?: defaultEpisodeUnlockDuration
        isForcingEpisodeUnlockDuration.value = episodeUnlockDuration != defaultEpisodeUnlockDuration
    }

    /**
     * After a previous unlock the next one is due at last plus the duration, e.g. last at 10:00
     * with a two-hour duration gives 12:00. With no previous unlock the result is ten seconds in
     * the past, so the comparison in unlockEpisode lets the first unlock through.
     */
    private fun nextUnlock(last: Instant?) = last?.let { it.plus(episodeUnlockDuration) }
        ?: appTime().minus(10.toDuration(DurationUnit.SECONDS)) // if `last` is null, return an instant immediately available for unlocking

    val nextUnlockTimestampFlow: Flow<Instant> by lazy {
        playerRepository.getEpisodeUnlocksRecordFlow()
            .map { nextUnlock(it.lastUnlockTimestamp) }
            .distinctUntilChanged()
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    suspend fun getNextUnlockTimestamp() = nextUnlockTimestampFlow.first()

    /**
     * Returns true if the episode may be progressed through, whether that is because the requested episode is already unlocked,
     * or it is eligible for unlocking and was just unlocked
     */
    suspend fun unlockEpisode(identifier: Identifier.NcsDocument): Boolean {
        // An identifier with no list item cannot be unlocked.
        val requested = documentProvider.selectEpisodeListItemSuspending(identifier) ?: return false

        if (!requested.isEligibleForUnlocking) {
            logger.i { "Episode  $identifier does not unlock!" }
            return false
        }

        // Both this check and the combined access check return true without touching the record or
        // starting a cooldown.
        if (getUnlockedEpisodes().contains(identifier)) {
            logger.i { "Episode $identifier is already unlocked!" }
            return true
        }

        if (episodeIsUnlockedForPlayer(requested).first()) {
            logger.i { "Episode $identifier is already unlocked!" }
            return true
        }

        // The cast throws if the repository does not implement HasDataStore. The record is read
        // again here rather than taken from nextUnlockTimestampFlow, and the block's Boolean
        // becomes the method's result.
        return (playerRepository as HasDataStore).performUpdate {
            val episodeUnlocksRecord = playerRepository.getEpisodeUnlocksRecord()

            val nextUnlockTimestamp = nextUnlock(episodeUnlocksRecord.lastUnlockTimestamp)
            // The comparison is strict, so an unlock that falls due exactly now is allowed.
            if (nextUnlockTimestamp > appTime()) {
                logger.i { "Episode is not eligible for unlocking until $nextUnlockTimestamp" }
                return@performUpdate false
            }

            // Stores the current time as the new cooldown start and adds the id; adding an id
            // already in the set leaves the set unchanged.
            playerRepository.updateEpisodeUnlocksRecord {
                it.copy(
                    lastUnlockTimestamp = appTime(),
                    unlockedEpisodeIds = it.unlockedEpisodeIds + identifier
                )
            }

            return@performUpdate true
        }
    }
}
