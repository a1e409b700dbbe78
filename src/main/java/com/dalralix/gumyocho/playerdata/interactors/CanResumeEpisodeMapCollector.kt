/*
 * Maps each mission progress record to whether the episode can be resumed: true only when the
 * record shows a started playthrough and the episode still has an action not completed in it, else
 * false.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import kotlin.time.Duration
import kotlinx.coroutines.flow.FlowCollector

class CanResumeEpisodeMapCollector(
    private val collector : FlowCollector<Boolean>,
    private val episode : NcsEpisode,
) : FlowCollector<GycMissionProgressRecord?> {
    override suspend fun emit(
        value: GycMissionProgressRecord?
    ) = collector.emit(
        value?.takeIf {
            // A playthrough counts as started only with completed actions and a non-null, non-zero
            // duration; e.g. completed {a1} against actions a1, a2 leaves a2 and emits true, while
            // null events give false.
            it.actionIdsCompletedInPlaythrough.isNotEmpty() &&
                it.playthroughDuration != null &&
                it.playthroughDuration != Duration.ZERO
        }?.let { record ->
            episode.events?.mapNotNull { event ->
                event.actions?.filter { action ->
                    action.id !in record.actionIdsCompletedInPlaythrough
                }
            }?.flatten()?.isNotEmpty()
        } ?: false
    )
}
