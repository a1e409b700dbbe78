/*
 * Converts between the full engine state and the narrower EventQueueState that the event queue
 * works on. toEventQueueState builds a snapshot from settings, metrics and rolling pace, plus the
 * fields the queue owns. mergeWithEngineState copies back only those queue-owned fields and three
 * settings entries: completed episodes, completed scenes and episode decisions. Anything else the
 * queue state holds, such as metrics, rolling pace or music settings, is read-only input, and
 * changes to it are not carried back. The expected order is to project the state, run the queue
 * logic on the snapshot, then merge the result into the same engine state.
 */
@file:JvmName("EventQueueStateKt")

package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.runengine.GumyochoEngineState

/**
 * Several settings are renamed on the way in: shouldContinueToNextEpisode becomes
 * continueToNextEpisode, useInternalPlayer becomes shouldQueueMusicTracks, shufflePlaylist becomes
 * shuffleMusicTracks and baseDefence becomes baseDefencePercentage. A queue-owned field added to
 * both state types must be listed here and in mergeWithEngineState, otherwise queue updates to it
 * are silently lost.
 */
fun GumyochoEngineState.toEventQueueState(): EventQueueState {
    // The first group reads settings, metrics and pace as input only. The group after the blank
    // line reads the receiver's own queue-owned properties unqualified, and these are exactly the
    // fields that mergeWithEngineState writes back.
    return EventQueueState(
        status = this.eventQueueStatus,
        language = this.settings.language,
        userDistanceUnits = this.settings.distanceUnits,
        trackingType = this.settings.trackingType,
        goalSettingType = this.settings.goalSettingType,
        goalDistanceSetting = this.settings.goalDistance,
        goalDurationSetting = this.settings.goalDuration,
        goalClipGapDistanceSetting = this.settings.goalClipGapDistance,
        goalClipGapDurationSetting = this.settings.goalClipGapDuration,
        chasesAreEnabled = this.settings.chasesAreEnabled,
        chaseDifficultyPercentage = this.settings.chaseDifficultyPercentage,
        usePreviouslyOnClip = this.settings.usePreviouslyOnClip,
        useNextOnClip = this.settings.useNextOnClip,
        continueToNextEpisode = this.settings.shouldContinueToNextEpisode,
        playRadioMode = this.settings.playRadioMode,
        downloadAudioWhenExpensive = this.settings.downloadAudioWhenExpensive,
        currentMetrics = this.metrics,
        baseStructures = this.settings.baseStructures,
        basePopulation = this.settings.basePopulation,
        baseDefencePercentage = this.settings.baseDefence,
        baseMoralePercentage = this.settings.baseMorale,
        rollingPace = this.rollingPace,
        shouldQueueMusicTracks = this.settings.useInternalPlayer,
        musicIsBlocking = this.settings.musicIsBlocking,
        shuffleMusicTracks = this.settings.shufflePlaylist,
        loopMusicTracks = this.settings.loopPlaylist,
        musicPlaylist = this.settings.playlist,
        musicVolumeMultiplier = this.settings.musicVolumeMultiplier,
        completedEpisodes = this.settings.completedEpisodes,
        completedScenes = this.settings.completedScenes,
        episodeDecisions = this.settings.episodeDecisions,

        queuedEpisodes = queuedEpisodes,
        currentEpisode = currentEpisode,
        finishingEpisode = finishingEpisode,
        finishedEpisodes = finishedEpisodes,
        queuedEvents = queuedEvents,
        lastQueuedEventsTriggerCheckDuration = lastQueuedEventsTriggerCheckDuration,
        channelCandidateActions = channelCandidateActions,
        toFireActions = toFireActions,
        firingActions = firingActions,
        actionTimings = actionTimings,
        currentItemFrequencyTable = currentItemFrequencyTable,
        currentRandomChaseConfiguration = currentRandomChaseConfiguration,
        activeChaseConfiguration = activeChaseConfiguration,
        activeChaseAction = activeChaseAction,
        currentMusicTrack = currentMusicTrack,
        musicTrackIndex = musicTrackIndex,
        activeChaseStartedMetrics = activeChaseStartedMetrics,
        activeChaseStartedRollingPace = activeChaseStartedRollingPace,
        executingGameCommands = executingGameCommands,
        currentEpisodeStartedMetrics = currentEpisodeStartedMetrics,
        lastStoryClipFinishedMetrics = lastStoryClipFinishedMetrics,
        lastChaseFinishedDuration = lastChaseFinishedDuration,
        runEvents = runEvents,
        episodeClipProgress = episodeClipProgress,
    )
}

/**
 * Builds a new state with the data-class copy and leaves the receiver unchanged. Any field not
 * listed keeps the receiver's value, so if the queue state's currentMetrics differ, the result
 * still carries the receiver's metrics.
 */
fun GumyochoEngineState.mergeWithEngineState(queueState: EventQueueState): GumyochoEngineState {
    // The nested settings copy keeps every other setting and overwrites only the three completion
    // and decision entries. A queue state produced by toEventQueueState and merged back unchanged
    // therefore leaves all these fields as they were.
    return copy(
        eventQueueStatus = queueState.status,
        settings = settings.copy(
            completedEpisodes = queueState.completedEpisodes,
            completedScenes = queueState.completedScenes,
            episodeDecisions = queueState.episodeDecisions,
        ),

        queuedEpisodes = queueState.queuedEpisodes,
        currentEpisode = queueState.currentEpisode,
        finishingEpisode = queueState.finishingEpisode,
        finishedEpisodes = queueState.finishedEpisodes,
        queuedEvents = queueState.queuedEvents,
        lastQueuedEventsTriggerCheckDuration = queueState.lastQueuedEventsTriggerCheckDuration,
        channelCandidateActions = queueState.channelCandidateActions,
        toFireActions = queueState.toFireActions,
        firingActions = queueState.firingActions,
        actionTimings = queueState.actionTimings,
        currentItemFrequencyTable = queueState.currentItemFrequencyTable,
        currentRandomChaseConfiguration = queueState.currentRandomChaseConfiguration,
        activeChaseConfiguration = queueState.activeChaseConfiguration,
        activeChaseAction = queueState.activeChaseAction,
        activeChaseStartedMetrics = queueState.activeChaseStartedMetrics,
        activeChaseStartedRollingPace = queueState.activeChaseStartedRollingPace,
        currentMusicTrack = queueState.currentMusicTrack,
        musicTrackIndex = queueState.musicTrackIndex,
        executingGameCommands = queueState.executingGameCommands,
        currentEpisodeStartedMetrics = queueState.currentEpisodeStartedMetrics,
        lastStoryClipFinishedMetrics = queueState.lastStoryClipFinishedMetrics,
        lastChaseFinishedDuration = queueState.lastChaseFinishedDuration,
        runEvents = queueState.runEvents,
        episodeClipProgress = queueState.episodeClipProgress,
    )
}
