/*
 * Builds the engine's reducer by combining three reducers that all work on one shared
 * GumyochoEngineState: a top-level reducer for the workout lifecycle, settings and base data, a
 * tracking reducer, and an event queue reducer. The tracking and queue reducers are each pulled
 * back onto the engine state. Each projects the engine state to its own state, handles only
 * actions wrapped in TrackingAction or QueueAction, and merges its result back into the engine
 * state. Many effects of the top-level reducer emit these wrapped actions. In that way lifecycle
 * and settings changes reach the tracker and the game event queue. A run goes StartWorkout,
 * optional PauseWorkout/ResumeWorkout pairs, then EndWorkout, and SavedNewRun finally clears the
 * run while keeping the saved record.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycPauseEventRecord
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.effects.SaveNewRunEffect
import com.dalralix.gumyocho.runengine.effects.SaveWorkoutEndProgressEffect
import com.dalralix.gumyocho.runengine.effects.UpdatingBaseEffect
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueReducer
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.mergeWithEngineState
import com.dalralix.gumyocho.runengine.eventQueue.toEventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueStatus
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.gumyocho.runengine.tracking.EndThenStart
import com.dalralix.gumyocho.runengine.tracking.EndThenWarmup
import com.dalralix.gumyocho.runengine.tracking.PaceBasedTrackingType
import com.dalralix.gumyocho.runengine.tracking.TrackingReducer
import com.dalralix.gumyocho.runengine.tracking.TrackingState
import com.dalralix.gumyocho.runengine.tracking.toTrackingState
import com.dalralix.gumyocho.runengine.tracking.TrackingStatus
import com.dalralix.gumyocho.runengine.tracking.UpdatePaceProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.concatenate
import com.dalralix.kmmposable.emptyEffect
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.kmmposable.pullback
import kotlin.time.Duration

/**
 * The three metrics providers and the dispatch provider and app info go only to the tracking
 * reducer, and the game driver goes only to the event queue reducer. The top-level reducer uses
 * none of them directly.
 */
fun createEngineReducer(
    dispatchProvider: DispatchProvider,
    appInfo: AppInfo,
    chronograph: MetricsProvider<Duration>,
    locationProvider: MetricsProvider<GycLocation>,
    stepsProvider: MetricsProvider<Int>,
    gameDriver: GameDriver,
): Reducer<GumyochoEngineState, GumyochoEngineActions> =
    combine(
        listOf(
            Reducer<GumyochoEngineState, GumyochoEngineActions> { state, action ->
                when (action) {
                    // A no-op that leaves state unchanged and starts nothing.
                    EmptyAction -> emptyEffect()
                    // Clears the run data but keeps tracking status, settings and the last saved run
                    Reset -> state.mutateWithoutEffects {
                        // Unlike SavedNewRun, which also starts from the empty state, Reset
                        // carries trackingStatus over, so a tracker that is still running keeps
                        // its status.
                        emptyGumyochoEngineState().copy(
                            trackingStatus = trackingStatus,
                            settings = settings,
                            newRunRecord = newRunRecord,
                        )
                    }
                    is LoadBase -> UpdatingBaseEffect()
                    is LoadedBase -> state.mutateWithoutEffects {
                        // Only the four base fields inside settings are replaced; every other
                        // setting and all run data stay as they were.
                        copy(
                            settings = settings.copy(
                                baseStructures = action.baseStructures,
                                basePopulation = action.basePopulation,
                                baseDefence = action.baseDefence,
                                baseMorale = action.baseMorale,
                            )
                        )
                    }
                    is LoadedSettings -> {
                        // The state is captured before mutating so that effectFn, whose receiver
                        // is the updated state, can compare the old tracking type with the new
                        // one.
                        val stateBeforeSettings = state()
                        state.mutateWithEffect(
                            mutateFn = { copy(settings = settings.updateFromLoadedSettingsAction(action)) },
                            effectFn = {
                                // Restart tracking when the kind of tracking type has changed
                                if (stateBeforeSettings.settings.trackingType::class.simpleName != settings.trackingType::class.simpleName) {
                                    // The check compares class names only, so switching between
                                    // kinds restarts tracking, while a pace-only change within the
                                    // same pace-based kind does not. That case is left to
                                    // UpdatePaceProviderSetting.
                                    when (trackingStatus) {
                                        // A tracker that was warmed up or paused is ended and
                                        // brought back to warm-up, so a paused run is not silently
                                        // resumed by a settings change.
                                        TrackingStatus.WarmedUp, TrackingStatus.Paused -> TrackingAction(EndThenWarmup).asEffect()
                                        // A tracker that was running is ended and started again
                                        // under the new tracking type.
                                        TrackingStatus.Started, TrackingStatus.Resumed -> TrackingAction(EndThenStart).asEffect()
                                        // With no tracker active, or with the run already ended,
                                        // there is nothing to restart.
                                        TrackingStatus.None, TrackingStatus.Ended -> emptyEffect()
                                    }
                                } else {
                                    emptyEffect()
                                }
                            }
                        )
                    }
                    is UpdatePaceProviderSetting -> {
                        // The state change and the effect are done separately here: first the
                        // settings are updated, then the effect is returned below.
                        state.mutate {
                            val trackingType = settings.trackingType
                            // Only pace-based tracking types store a pace, so any other type
                            // leaves the settings unchanged.
                            if (trackingType is PaceBasedTrackingType) {
                                copy(settings = settings.copy(trackingType = trackingType.copyPace(action.pace)))
                            } else {
                                this
                            }
                        }
                        // This effect is sent even when the stored tracking type is not
                        // pace-based, so the tracker's pace provider is updated in every case.
                        TrackingAction(UpdatePaceProvider(action.pace)).asEffect()
                    }
                    StartRandomChase -> {
                        val currentState = state()
                        // A chase is started only when chases are enabled, no chase is already
                        // active, and a random chase configuration exists; if any check fails,
                        // nothing happens.
                        if (!currentState.settings.chasesAreEnabled
                            || currentState.activeChaseAction != null
                            || currentState.currentRandomChaseConfiguration == null
                        ) {
                            noEffect()
                        } else {
                            // Each chase gets a fresh random id and normal priority. When no
                            // episode is loaded, a placeholder episode identifier is used so the
                            // action can still be built.
                            val newAction = EpisodeEventChaseAction(
                                generateRandomId(),
                                EpisodeEventActionChannel.NormalPriority,
                                currentState.currentEpisode?.episode?.identifier ?: Identifier.NcsDocument.fromZP(NcsSchema.Episode, "unknown"),
                                currentState.currentRandomChaseConfiguration.identifier
                            )
                            // The chase is only offered to the event queue as a candidate; the
                            // queue reducer decides when it runs.
                            QueueAction(AddActionCandidate(newAction)).asEffect()
                        }
                    }
                    // Clearing newRunRecord drops the record of the previous run, so it is not
                    // shown as belonging to the new workout.
                    StartWorkout -> state.mutateWithoutEffects {
                        copy(
                            workoutStarted = appTime(),
                            newRunRecord = null
                        )
                    }
                    // Pausing changes no state here; the pause is recorded only when the workout
                    // resumes.
                    PauseWorkout -> noEffect()
                    // Both ends of the pause record carry the same metrics.duration, so the record
                    // spans wall-clock time only. Its start is whatever metrics held when the
                    // resume is handled.
                    ResumeWorkout -> state.mutateWithoutEffects {
                        copy(runEvents = runEvents + GycPauseEventRecord(
                            start = metrics.toGameTime(),
                            end = GameTime(
                                duration = metrics.duration,
                                time = appTime()
                            )
                        ))
                    }
                    // The end time is stamped first, so the state passed to SaveNewRunEffect
                    // already includes workoutEnded. listOfNotNull drops the episode save and the
                    // coda when there is no episode or no coda, so the run itself is always saved.
                    // The remaining effects are concatenated in list order.
                    EndWorkout -> state.mutateWithEffect(
                        mutateFn = { copy(workoutEnded = appTime()) },
                        effectFn = {
                            listOfNotNull(
                                currentEpisode?.episode?.let { episode ->
                                    SaveWorkoutEndProgressEffect(
                                        episode = episode,
                                        episodeStartedMetrics = currentEpisodeStartedMetrics,
                                        episodeEndedMetrics = metrics
                                    )
                                },
                                SaveNewRunEffect(this),
                                currentEpisode
                                    ?.episode
                                    ?.codas
                                    ?.randomOrNull()
                                    ?.let { coda ->
                                        QueueAction(
                                            ExecuteGameCommand(
                                                PlayClip(
                                                    coda.identifier,
                                                    null,
                                                    GycClipEventRecord.ClipType.Coda,
                                                    coda.audio,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null
                                                )
                                            )
                                        )
                                            .asEffect()
                                    }
                            ).concatenate()
                        }
                    )
                    is SavedNewRun -> {
                        // After saving, the state goes back to empty but keeps settings and the
                        // saved record. trackingStatus is not carried over, unlike in Reset.
                        state.mutateWithoutEffects {
                            emptyGumyochoEngineState().copy(
                                settings = settings,
                                newRunRecord = action.newRunRecord
                            )
                        }
                    }
                    is QueueAction -> {
                        // QueueAction is handled by the pulled-back event queue reducer; the
                        // top-level reducer only has to accept it.
                        emptyEffect()
                    }
                    is TrackingAction -> {
                        // TrackingAction is handled by the pulled-back tracking reducer. That
                        // reducer writes its status, metrics, rolling pace and locations back into
                        // the engine state.
                        emptyEffect()
                    }
                }
            },
            TrackingReducer(chronograph, locationProvider, stepsProvider, dispatchProvider, appInfo)
                .pullback(
                    { engineState: GumyochoEngineState -> engineState.toTrackingState() },
                    { it.unwrap() },
                    { merged: GumyochoEngineState, new: TrackingState ->
                        merged.copy(
                            trackingStatus = new.status,
                            metrics = merged.metrics.copy(
                                time = new.timestamp,
                                duration = new.duration,
                                distance = new.distance,
                                pace = new.pace,
                                steps = new.steps
                            ),
                            rollingPace = new.rollingPace,
                            locations = new.locations
                        )
                    },
                    { TrackingAction(it) }
                ),
            EventQueueReducer(gameDriver)
                .pullback(
                    { engineState: GumyochoEngineState -> engineState.toEventQueueState() },
                    { it.unwrap() },
                    { merged: GumyochoEngineState, new: EventQueueState -> merged.mergeWithEngineState(new) },
                    { QueueAction(it) }
                ),
        )
    )
