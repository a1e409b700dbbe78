/*
 * Moves the event queue from one episode to the next. When nothing is playing, the head of
 * queuedEpisodes is taken and returned as download and load effects. The loaded QueueableEpisode
 * is then installed as currentEpisode and its events are appended to queuedEvents. Events already
 * covered by a resumed playthrough, and chase actions when chases are off, are pruned first. Intro
 * audio candidates are emitted ahead of FindTriggeredEvents. Both reducers read and write the
 * shared EventQueueState through Mutable.
 */
package com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventActivatePickupTableAction
import com.dalralix.gumyocho.models.content.EpisodeEventActivateRandomChasesAction
import com.dalralix.gumyocho.models.content.EpisodeEventAnnounceHalfwayAction
import com.dalralix.gumyocho.models.content.EpisodeEventAnnounceMetricsAction
import com.dalralix.gumyocho.models.content.EpisodeEventArtefactsAction
import com.dalralix.gumyocho.models.content.EpisodeEventAudioAction
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.EpisodeEventClipAction
import com.dalralix.gumyocho.models.content.EpisodeEventDeferToInsertsAction
import com.dalralix.gumyocho.models.content.EpisodeEventEpisodeFinishedAction
import com.dalralix.gumyocho.models.content.EpisodeEventMusicAction
import com.dalralix.gumyocho.models.content.EpisodeEventSuppliesAction
import com.dalralix.gumyocho.models.content.EpisodeEventTTSAction
import com.dalralix.gumyocho.models.content.EpisodeEventTTSEpisodeStartAction
import com.dalralix.gumyocho.models.content.NcsEpisodeEvent
import com.dalralix.gumyocho.models.content.localizedEnglishAsset
import com.dalralix.gumyocho.models.decisions.DecisionClauseDistance
import com.dalralix.gumyocho.models.decisions.DecisionClauseDuration
import com.dalralix.gumyocho.models.decisions.MetricsDecisionState
import com.dalralix.gumyocho.models.decisions.evaluateDecision
import com.dalralix.gumyocho.models.decisions.referencedScenes
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.FindTriggeredEvents
import com.dalralix.gumyocho.runengine.eventQueue.QueueNextMusicTrack
import com.dalralix.gumyocho.runengine.eventQueue.SetEpisodeClipProgress
import com.dalralix.gumyocho.runengine.eventQueue.effects.DownloadEpisodeEffect
import com.dalralix.gumyocho.runengine.eventQueue.effects.LoadQueueableEpisodeEffect
import com.dalralix.gumyocho.runengine.models.ContinueRadioEpisode
import com.dalralix.gumyocho.runengine.models.EpisodeStartCondition
import com.dalralix.gumyocho.runengine.models.QueueableEpisode
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.concatenate
import com.dalralix.kmmposable.noEffect

import kotlin.time.Duration

import kotlinx.coroutines.flow.asFlow

/**
 * Returns noEffect when an episode is already current or the queue is empty, so repeated calls
 * while an episode plays change nothing.
 */
fun loadNextEpisodeReducer(state: Mutable<EventQueueState>): Effect<EventQueueActions> {
    // Set inside the mutate lambda as a side channel, because mutate only yields the new state; it
    // stays null when the guard fails.
    var nextEpisode: EpisodeStartCondition? = null

    state.mutate { let {
        if (it.currentEpisode == null && it.queuedEpisodes.isNotEmpty()) {
            nextEpisode = it.queuedEpisodes.firstOrNull()
            // Pops the started episode and resets currentEpisodeStartedMetrics to zero;
            // loadedQueueableReducer later sets it to currentMetrics.
            it.copy(
                queuedEpisodes = it.queuedEpisodes.drop(1),
                currentEpisodeStartedMetrics = Metrics.ZERO
            )
        } else {
            it
        }
    } }

    return nextEpisode?.let { episodeToStart ->
        val reducedState = state()
        // Concatenated so the download effect comes before the queueable-episode load effect.
        concatenate(
            listOf(
                DownloadEpisodeEffect(
                    episodeToStart,
                    reducedState.language,
                    reducedState.downloadAudioWhenExpensive
                ),
                LoadQueueableEpisodeEffect(
                    episodeToStart,
                    reducedState.language,
                    reducedState.trackingType
                )
            )
        )
    } ?: noEffect()
}

fun loadedQueueableReducer(state: Mutable<EventQueueState>, queueableEpisode: QueueableEpisode): Effect<EventQueueActions> {
    // Snapshot taken before the mutation below, so finishedEpisodes and the feature flags are read
    // from the earlier state. The final SetEpisodeClipProgress instead reads state() after the
    // mutation.
    val reducedState = state()

    // One pre-roll clip is picked at random. A missing advert or an empty preRollClips list yields
    // no action.
    val advertAction = queueableEpisode.advert?.preRollClips?.randomOrNull()?.let { randomAdvert ->
        EpisodeEventAudioAction(
            generateRandomId(),
            EpisodeEventActionChannel.Immediate,
            queueableEpisode.episode.identifier,
            randomAdvert.localizedEnglishAsset(),
            EpisodeEventAudioAction.ClipType.Advert,
        )
    }

    val previouslyOnAction = queueableEpisode.episode.previouslyOnScene?.let { previouslyOnClip ->
        if (reducedState.usePreviouslyOnClip && !queueableEpisode.shouldResume) {
            EpisodeEventAudioAction(
                generateRandomId(),
                EpisodeEventActionChannel.Immediate,
                queueableEpisode.episode.identifier,
                previouslyOnClip,
                EpisodeEventAudioAction.ClipType.PreviouslyOn,
            )
        } else {
            null
        }
    }

    // Resume filtering runs first, then chase removal. A null event list stays null and leaves
    // queuedEvents untouched.
    val episodeEvents = queueableEpisode.episode.events?.let { events ->
        if(queueableEpisode.shouldResume) {
            filterResumedEpisodeEvents(queueableEpisode)
        } else {
            events
        }
    }?.let { episodeEvents ->
        if (!reducedState.chasesAreEnabled) {
            filterEpisodeChaseEvents(episodeEvents)
        } else { episodeEvents }
    }

    // currentEpisodeStartedMetrics is taken from currentMetrics at load time, so the episode's progress is
    // measured from this point.
    state.mutate { let {
        it.copy(
            queuedEvents = if(episodeEvents == null) { it.queuedEvents } else { it.queuedEvents + episodeEvents },
            currentEpisode = queueableEpisode,
            episodeClipProgress = null,
            currentEpisodeStartedMetrics = it.currentMetrics
        )
    } }

    // Episode-start TTS is only added when at least one episode has finished before. A
    // ContinueRadioEpisode start always gets one with the flag true; any other start gets one only
    // when not resuming.
    val previousEpisodeAction = if(reducedState.finishedEpisodes.isNotEmpty()) {
        when(queueableEpisode.startCondition) {
            is ContinueRadioEpisode -> EpisodeEventTTSEpisodeStartAction(
                generateRandomId(),
                EpisodeEventActionChannel.Immediate,
                queueableEpisode.episode.identifier,
                true
            )
            else -> if (!queueableEpisode.shouldResume) {
                // The last argument evaluates to false here, because ContinueRadioEpisode was
                // matched by the branch above.
                EpisodeEventTTSEpisodeStartAction(
                    generateRandomId(),
                    EpisodeEventActionChannel.Immediate,
                    queueableEpisode.episode.identifier,
                    queueableEpisode.startCondition is ContinueRadioEpisode
                )
            } else {
                null
            }
        }
    } else {
        null
    }

    val queueNextMusicTrack = if(reducedState.shouldQueueMusicTracks) { QueueNextMusicTrack } else { null }

    // Emitted as a flow in list order, with null entries dropped. The audio candidates come before
    // FindTriggeredEvents, and the clip progress comes last.
    return listOfNotNull<EventQueueActions>(
        advertAction?.let { AddActionCandidate(advertAction) },
        previouslyOnAction?.let { AddActionCandidate(previouslyOnAction) },
        previousEpisodeAction?.let { AddActionCandidate(previousEpisodeAction) },
        FindTriggeredEvents,
        queueNextMusicTrack,
        SetEpisodeClipProgress(state())
    ).asFlow().asEffect()
}

// Drops events and actions already completed in the saved playthrough; falls back to all events if nothing is left.
private fun filterResumedEpisodeEvents(queueableEpisode: QueueableEpisode): List<NcsEpisodeEvent>? {
    // A missing episodeProgress counts as nothing completed, which keeps every event unfiltered.
    val actionIdsCompletedInPlaythrough = queueableEpisode.episodeProgress?.actionIdsCompletedInPlaythrough ?: emptySet()
    if(actionIdsCompletedInPlaythrough.isEmpty()) {
        return queueableEpisode.episode.events
    }

    // Saved playthrough duration and distance, each defaulting to zero, used to find
    // metric-triggered events that already fired.
    val metrics = Metrics(
        duration = queueableEpisode.episodeProgress?.playthroughDuration ?: Duration.ZERO,
        distance = queueableEpisode.episodeProgress?.playthroughDistance ?: Distance.ZERO,
    )

    // If filtering leaves no events at all, the whole unfiltered event list is returned rather
    // than an empty one.
    return queueableEpisode.episode.events?.filter { event ->
        val triggerIdentifiers = event.trigger.referencedScenes()

        // If any scene referenced by the trigger was completed, the event counts as already fired
        // and is dropped.
        val isTriggeredByCompleteScenes = triggerIdentifiers.any { actionIdsCompletedInPlaythrough.contains(it) }

        // No metrics state when duration and distance are both zero, ignoring the time field. That
        // disables the metrics check below.
        val metricsState = if(metrics == Metrics.ZERO.copy(time = metrics.time)) { null } else { object : MetricsDecisionState {
            override val currentMetrics = metrics
        } }

        // An event counts as fired by metrics only when all of the following hold: no completed
        // scene already dropped it, it carries no clip action, and its trigger is a bare distance
        // or duration clause. The saved metrics must also satisfy that clause. For example, if the
        // saved distance already meets a distance trigger on an event without clips, the event is
        // dropped.
        val shouldBeTriggeredByMetrics = if(isTriggeredByCompleteScenes || metricsState == null) {
            false
        } else if(event.actions?.any { action -> action is EpisodeEventClipAction } == true) {
            false
        } else if(event.trigger !is DecisionClauseDistance && event.trigger !is DecisionClauseDuration) {
            false
        } else {
            evaluateDecision(event.trigger, metricsState).isSatisfied
        }

        // Keeps the event only when neither the scene check nor the metrics check says it already
        // fired.
        !isTriggeredByCompleteScenes && !shouldBeTriggeredByMetrics

    }?.mapNotNull { episodeEvent ->
        episodeEvent.copy(
            actions = episodeEvent.actions?.filterNot { action ->
                when(action) {
                    is EpisodeEventClipAction,
                    is EpisodeEventChaseAction,
                    is EpisodeEventSuppliesAction,
                    is EpisodeEventTTSAction,
                    is EpisodeEventArtefactsAction -> actionIdsCompletedInPlaythrough.contains(action.id)
                    is EpisodeEventActivatePickupTableAction,
                    is EpisodeEventActivateRandomChasesAction,
                    is EpisodeEventAudioAction,
                    is EpisodeEventAnnounceHalfwayAction,
                    is EpisodeEventAnnounceMetricsAction,
                    is EpisodeEventDeferToInsertsAction,
                    is EpisodeEventEpisodeFinishedAction,
                    is EpisodeEventMusicAction,
                    is EpisodeEventTTSEpisodeStartAction -> false
                }
            }?.takeIf { it.isNotEmpty() }
        ).takeIf {
            // Completed actions of id-tracked kinds are removed and other kinds stay. An event
            // left with no actions, or with null actions from the start, is dropped.
            it.actions != null
        }
    }?.takeIf { it.isNotEmpty() } ?: queueableEpisode.episode.events
}

private fun filterEpisodeChaseEvents(episodeEvents: List<NcsEpisodeEvent>): List<NcsEpisodeEvent> {
    // Strips chase and random-chase actions. An event left with no actions, or one whose actions
    // were null, is dropped entirely.
    return episodeEvents.mapNotNull { episodeEvent ->
        episodeEvent.copy(
            actions = episodeEvent.actions?.filterNot { action ->
                action is EpisodeEventChaseAction || action is EpisodeEventActivateRandomChasesAction
            }?.takeIf { it.isNotEmpty() }
        ).takeIf {
            it.actions != null
        }
    }
}
