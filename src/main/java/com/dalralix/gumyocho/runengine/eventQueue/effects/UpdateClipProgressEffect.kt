/*
 * Derives the active episode's clip progress from event-queue state and emits it as one
 * UpdateEpisodeClipProgress action, or a null progress when no episode is current. Completed sums
 * the playthrough-completed ids and this run's completed clip records, each limited to the
 * episode's clip ids, and the total is adjusted by the number of distinct decision triggers.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.models.decisions.DecisionClauseEpisodeDecision
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.UpdateEpisodeClipProgress
import com.dalralix.gumyocho.runengine.models.EpisodeClipProgress
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent

/**
 * startedActionId sets clipInProgress only when it is one of this episode's clip ids; a null id
 * gives false.
 */
class UpdateClipProgressEffect(
    val state: EventQueueState,
    val startedActionId: String?,
): Effect<EventQueueActions>, KoinComponent {

    /**
     * Emits the clip progress of the current episode, or null when no episode is active.
     */
    override fun invoke(): Flow<EventQueueActions> = flow {
        val currentEpisode = state.currentEpisode ?: run {
            emit(UpdateEpisodeClipProgress(null))
            return@flow
        }

        val episode = currentEpisode.episode
        // This is a set, so clip actions that share an id count once in the total, and the
        // membership checks below are set lookups.
        val allClipIds = episode.clipActions.mapTo(mutableSetOf()) { it.id }
        // Missing episode progress gives an empty list, so nothing from the playthrough is
        // counted.
        val completedIds = currentEpisode.episodeProgress?.actionIdsCompletedInPlaythrough ?: listOf()
        // Count the distinct decision triggers so the total only counts regular clips
        val decisionsCount = currentEpisode.episode.events
            ?.mapTo(mutableSetOf()) { it.trigger }
            ?.filterIsInstance<DecisionClauseEpisodeDecision>()
            ?.size
            ?: 0

        val clipActionsFromEpisodeCount = allClipIds.size
        // Clip actions of this episode already completed in the playthrough
        val recordedCheckoutActionCount = completedIds.filter { allClipIds.contains(it) }.count()
        val actionsDoneIncludingRecords = state.runEvents
            .filterIsInstance<GycClipEventRecord>()
            .filter {
                // Only completed clips that belong to this episode count
                if(!it.completed || !allClipIds.contains(it.sceneIdentifier)) return@filter false

                return@filter true
            }
        val attemptedCheckoutCount = actionsDoneIncludingRecords.size

        val startedIdIsFirstCheckout = startedActionId?.let {
            allClipIds.contains(it)
        } ?: false

        // Example: 10 clip ids and 3 distinct decision triggers give a total of 10 - 3 + 1 = 8,
        // and 2 playthrough ids plus 3 completed records give completed = 5.
        val progress = EpisodeClipProgress(
            episode = episode.identifier,
            clipInProgress = startedIdIsFirstCheckout,
            completed = recordedCheckoutActionCount + attemptedCheckoutCount,
            total = if (decisionsCount > 0) clipActionsFromEpisodeCount - decisionsCount + 1 else clipActionsFromEpisodeCount,
        )

        emit(UpdateEpisodeClipProgress(progress))
    }
}
