/*
 * Turns each event-queue action into a new EventQueueState and an Effect of further
 * EventQueueActions. Simple loads, status toggles and appends copy the immutable state inline
 * through mutateWithoutEffects, while episode loading, chase handling, music, trigger search,
 * firing and command tracking are handed to separate reducer functions. The game driver and logger
 * held by the reducer are passed only to the functions that use them. All branches share the one
 * Mutable state passed into reduce, and adding a candidate action updates that state before
 * trigger evaluation runs in the same call.
 */
package com.dalralix.gumyocho.runengine.eventQueue

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.runengine.eventQueue.effects.UpdateClipProgressEffect
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.executedGameCommandReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.executingGameCommandReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.failedActionReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.finishedActionReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.fireActionsReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.findTriggeredReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.loadNextEpisodeReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.loadedQueueableReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.queueNextMusic
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.chaseEndedReducer
import com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions.setActiveChaseReducer
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.emptyEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import kotlin.time.Duration
import org.koin.core.component.KoinComponent

/**
 * Holds the game driver only so it can be forwarded to the trigger-finding, action-firing and
 * command-starting functions.
 */
class EventQueueReducer(
    private val gameDriver: GameDriver
): Reducer<EventQueueState, EventQueueActions>, KoinComponent {

    /**
     * Injected lazily through Koin, which is why the class is a KoinComponent, and shared with the
     * music, trigger, firing, failure and completion functions.
     */
    private val logger: Logger by injectLogger(tag="EventQueueReducer")


    /**
     * The when is used as a value without an else branch, so it must cover every EventQueueActions
     * case and any new action type needs a branch here.
     */
    override fun reduce(state: Mutable<EventQueueState>, action: EventQueueActions): Effect<EventQueueActions> {
        return when (action) {
            // The state is left as it is and no follow-up work is produced.
            EmptyAction -> emptyEffect()
            Reset -> clearQueueReducer(state)
            // Only these two actions change status, since Reset keeps it.
            StartQueueProcessing -> mutateWithoutEffects(state) {
                copy(status=EventQueueStatus.Active)
            }
            StopQueueProcessing -> mutateWithoutEffects(state) {
                copy(status=EventQueueStatus.Inactive)
            }
            is QueueEpisode -> mutateWithoutEffects(state) {
                // Appended at the end of the list, so queue order is kept and a repeated start
                // condition is queued again.
                copy(queuedEpisodes=queuedEpisodes + action.startCondition)
            }
            ActivateEpisode -> loadNextEpisodeReducer(state)
            is LoadedProgress -> mutateWithoutEffects(state) {
                // Loaded progress is merged by set union, so it can add but never remove
                // completions; {A} joined with {A, B} gives {A, B}.
                copy(
                    completedEpisodes=completedEpisodes.union(action.completedEpisodes),
                    completedScenes=completedScenes.union(action.completedScenes),
                    episodeDecisions=episodeDecisions.union(action.episodeDecisions)
                )
            }

            is UpdateEpisodeClipProgress -> mutateWithoutEffects(state) {
                // The whole progress value is replaced rather than merged.
                copy(episodeClipProgress=action.progress)
            }
            is SetEpisodeClipProgress -> UpdateClipProgressEffect(action.action, null)
            is LoadedQueueableEpisode -> loadedQueueableReducer(state, action.queueableEpisode)
            is LoadedItemFrequencyTable -> mutateWithoutEffects(state) {
                // Each loaded document overwrites the one held before.
                copy(
                    currentItemFrequencyTable = action.document
                )
            }
            is LoadedRandomChaseConfiguration -> mutateWithoutEffects(state) {
                copy(
                    currentRandomChaseConfiguration = action.document
                )
            }
            is LoadedActiveChaseConfiguration -> mutateWithoutEffects(state) {
                copy(
                    activeChaseConfiguration = action.document
                )
            }
            is SetActiveChaseAction -> setActiveChaseReducer(action, state)
            is ChaseEnded -> chaseEndedReducer(action, state)
            is QueueNextMusicTrack -> queueNextMusic(state, logger)
            // The result is whatever effect trigger evaluation returns.
            FindTriggeredEvents -> findTriggeredReducer(state, logger, gameDriver)
            is AddActionCandidate -> {
                // Append the candidate to the list kept for its channel, then re-evaluate triggers
                state.mutate {
                    val channelKey = action.action.channel
                    // Work on a copy so the map held by the old state is never changed in place.
                    val newChannel = channelCandidateActions.toMutableMap()
                    // A channel seen for the first time starts a one-item list; for a known
                    // channel, [a] becomes [a, b], and a duplicate candidate is appended as well.
                    val channel = newChannel[channelKey]
                    if (channel == null) {
                        newChannel[channelKey] = listOf(action.action)
                    } else {
                        newChannel[channelKey] = channel + action.action
                    }
                    copy(channelCandidateActions = newChannel)
                }
                // Runs after the mutation so trigger evaluation sees the new candidate, and its
                // effect becomes the result of this action.
                findTriggeredReducer(state, logger, gameDriver)
            }
            is FireActions -> fireActionsReducer(state, action.engineEventActions, logger, gameDriver)
            is ExecuteGameCommand -> executingGameCommandReducer(state, action.command, gameDriver)
            is GameCommandCompleted -> executedGameCommandReducer(
                state,
                action.commandId,
                action.parentActionId
            )
            is FailedAction -> failedActionReducer(state, action.actionId, logger)
            is FinishedAction -> finishedActionReducer(state, action.actionId, logger)
        }
    }

    /**
     * Only per-run queue data is cleared. Completed episodes, scenes and decisions, the loaded
     * configurations, clip progress and status keep their values, so a reset does not stop
     * processing. The last trigger check time drops to zero.
     */
    private fun clearQueueReducer(state: Mutable<EventQueueState>): Effect<EventQueueActions> {
        // The reset produces no effect, so nothing more is dispatched.
        return mutateWithoutEffects(state) {
            copy(
                queuedEpisodes=emptyList(),
                currentEpisode=null,
                finishedEpisodes=emptySet(),
                finishingEpisode=null,
                queuedEvents=emptyList(),
                toFireActions=emptyList(),
                firingActions=emptyList(),
                channelCandidateActions=emptyMap(),
                currentEpisodeStartedMetrics=Metrics.ZERO,
                currentMetrics=Metrics.ZERO,
                lastQueuedEventsTriggerCheckDuration=Duration.ZERO
            )
        }
    }
}
