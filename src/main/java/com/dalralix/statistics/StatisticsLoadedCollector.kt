/*
 * Turns each nullable statistics record into a loaded-statistics action for the downstream
 * collector. emit gathers node ids from every series of each story-progress entry and brand ids
 * from each entry, loads those documents through selectTyped, and emits the record with two maps:
 * node id to first icon artwork and brand id to banner. A null record or empty progress gives
 * empty ids, so both maps are empty.
 */
package com.dalralix.statistics

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import kotlinx.coroutines.flow.FlowCollector

internal class StatisticsLoadedCollector(
    private val downstream: FlowCollector<StatisticsAction.StatisticsLoaded>,
    private val ncsDocumentRepository: NcsDocumentRepository
) : FlowCollector<GycStatisticsRecord?> {
    override suspend fun emit(value: GycStatisticsRecord?) {
        val ncsNodeIds = value?.storyProgress?.flatMap { it.series.map { series -> series.node } }
            .orEmpty()

        // Nodes with no icons, or whose first icon has null artwork, are dropped instead of
        // mapping to null.
        val nodes = ncsDocumentRepository.selectTyped<NcsNodes>(ncsNodeIds)
            .associate { it.identifier to it.screen.icons?.firstOrNull()?.artwork }
            .mapNotNull { entry -> entry.value?.let { entry.key to it } }
            .toMap()

        // The set removes repeated brand ids before the lookup.
        val brandIds = value?.storyProgress?.map { it.brand }?.toSet().orEmpty()
        val brands = ncsDocumentRepository.selectTyped<NcsBrand>(brandIds)
            .distinct()
            .associate { it.identifier to it.banner }

        downstream.emit(
            StatisticsAction.StatisticsLoaded(
                statistics = value,
                storyIcons = nodes,
                brandBanners = brands
            )
        )
    }

    /**
     * Loads the documents for [ids] (episodes in full, anything else by the schema of the first id)
     * and requires them to be of type [T].
     */
    private suspend inline fun <reified T> NcsDocumentRepository.selectTyped(
        ids: Collection<Identifier.NcsDocument>
    ): List<T> {
        // With no ids there is nothing to query, which also keeps first from being absent below.
        val first = ids.firstOrNull() ?: return emptyList()
        val result = if (T::class != NcsEpisode::class) {
            // The first id's schema is passed for the whole batch.
            selectInIdsSuspending(first.schema, ids)
        } else {
            selectFullEpisodesInSuspending(ids)
        }
        if (result.isEmpty()) return emptyList()
        // Only the first element is checked; a mismatch throws IllegalArgumentException, and later
        // elements go through the unchecked cast.
        require(result.first() is T) { "Requested documents not of type: ${T::class.qualifiedName}" }
        @Suppress("UNCHECKED_CAST")
        return result as List<T>
    }
}
