/*
 * Decides, on each trigger check of the event queue, which episode event actions become ready to
 * fire. findTriggeredReducer first checks whether the current episode has nothing important left
 * and, if so, fires an episode-finished action. Otherwise it evaluates the queued events against
 * the run metrics and moves the actions of satisfied events into per-channel candidate lists,
 * where supply pickups are merged and defer-to-inserts placeholders are collapsed or replaced with
 * timed inserts. promoteActionCandidates then takes every Background candidate plus at most one
 * channel's actions, pacing the story channels with clip gaps that come from the goal settings and
 * are adjusted for music by adjustClipGapForMusic. The chosen actions are appended to
 * toFireActions in the mutated state, and the whole pending list is handed to fireActionsReducer.
 */
package com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventClipAction
import com.dalralix.gumyocho.models.content.EpisodeEventDeferToInsertsAction
import com.dalralix.gumyocho.models.content.EpisodeEventEpisodeFinishedAction
import com.dalralix.gumyocho.models.content.EpisodeEventSuppliesAction
import com.dalralix.gumyocho.models.content.NcsEpisodeEvent
import com.dalralix.gumyocho.models.decisions.evaluateRunDecision
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.clipGapValidDistanceRange
import com.dalralix.gumyocho.runengine.clipGapValidDurationRange
import com.dalralix.gumyocho.runengine.coercePerpetualGapDurationRange
import com.dalralix.gumyocho.runengine.defaultClipGap
import com.dalralix.gumyocho.runengine.defaultGoalDistance
import com.dalralix.gumyocho.runengine.defaultGoalDuration
import com.dalralix.gumyocho.runengine.storyClipAdvance
import com.dalralix.gumyocho.runengine.storyClipLeeway
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueStatus
import com.dalralix.gumyocho.runengine.eventQueue.getOptimalDistanceClipGap
import com.dalralix.gumyocho.runengine.eventQueue.getOptimalDurationClipGap
import com.dalralix.gumyocho.runengine.eventQueue.getRemainingTimedStoryAudioDuration
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.noEffect
import kotlin.math.min
import kotlin.random.Random
import kotlin.time.Duration

/**
 * Reducer run on every trigger check. It returns the effect from fireActionsReducer whenever the
 * episode ends or toFireActions is non-empty after promotion, and noEffect otherwise.
 */
fun findTriggeredReducer(
    state: Mutable<EventQueueState>,
    logger: Logger,
    gameDriver: GameDriver
): Effect<EventQueueActions> {
    // Snapshot taken before any mutation. The episode-end test below reads this snapshot, not the
    // state produced later in this call.
    val currentState = state()

    // An inactive queue neither ends episodes nor evaluates triggers.
    if (currentState.status == EventQueueStatus.Inactive) {
        return noEffect()
    }

    // The episode counts as ended when an episode is loaded and no events are queued. In addition,
    // no action that is firing or waiting as a candidate may sit on a channel flagged
    // isImportantForEpisode. Comparing finishingEpisode with the current identifier keeps the
    // finished action from being emitted again once finishingEpisode already holds that
    // identifier.
    if (
        currentState.currentEpisode != null &&
        currentState.finishingEpisode != currentState.currentEpisode.episode.identifier &&
        currentState.queuedEvents.isEmpty() &&
        (currentState.firingActions.isEmpty() || !currentState.firingActions.any { it.channel.isImportantForEpisode }) &&
        (currentState.channelCandidateActions.isEmpty() || !currentState.channelCandidateActions.values.any { candidates -> candidates.any { candidate -> candidate.channel.isImportantForEpisode } })
    ) {
        logger.d { "Episode ${currentState.currentEpisode.episode.identifier} ended." }
        // Returns straight away, so queued events are not evaluated on this check. The finished
        // action goes out on the Immediate channel with a fresh random id.
        return fireActionsReducer(
            state,
            listOf(
                EpisodeEventEpisodeFinishedAction(
                    generateRandomId(),
                    EpisodeEventActionChannel.Immediate,
                    currentState.currentEpisode.episode.identifier
                )
            ),
            logger,
            gameDriver
        )
    }

    // The copy built at the end of this block replaces the state. The state() read after the block
    // sees the new queues and toFireActions.
    state.mutate { let { currentState ->
        // temporary state update for episode resume commands, before evaluating queued events
        val shouldResume = currentState.currentEpisode?.shouldResume == true
        // Saved progress is only used when the episode is flagged to resume. A resumed episode
        // without stored progress behaves like a fresh one.
        val savedProgress = if (shouldResume) currentState.currentEpisode?.episodeProgress else null
        // tempState is used only to evaluate triggers and is never stored. It adds the saved
        // playthrough distance and duration to the live metrics. For example, 1 km run now plus 3
        // km saved means the triggers see 4 km. A null part of the saved progress adds zero.
        val tempState = if (savedProgress != null) {
            currentState.copy(
                currentMetrics = currentState.currentMetrics.copy(
                    distance = currentState.currentMetrics.distance + (savedProgress.playthroughDistance ?: Distance.ZERO),
                    duration = currentState.currentMetrics.duration + (savedProgress.playthroughDuration ?: Duration.ZERO)
                )
            )
        } else {
            currentState
        }

        // A set, so equal queued events are collected only once even if the queue holds
        // duplicates.
        val firingEvents = mutableSetOf<NcsEpisodeEvent>()
        currentState.queuedEvents.forEach { queued ->
            if (evaluateRunDecision(queued.trigger, tempState).isSatisfied) {
                firingEvents.add(queued)
            }
        }

        // Working copies: the queue loses the fired events, and candidate lists per channel grow
        // across this and earlier checks until promoted.
        val mutableQueuedEvents = currentState.queuedEvents.toMutableList()
        val mutableChannelCandidateActions =
            currentState.channelCandidateActions.toMutableMap<EpisodeEventActionChannel, List<EpisodeEventAction>>()

        if (firingEvents.isNotEmpty()) {
            // removeAll drops every queued entry equal to a fired event, including duplicates.
            mutableQueuedEvents.removeAll(firingEvents)

            var containsAnyTimedStory = false
            var containsAnyTimedPerpetualStory = false
            var containsAnyTimedInserts = false

            firingEvents.forEach { event ->
                val actions = event.actions ?: emptyList()
                // A chooseRandom of null or 0 or less fires every action. A value of 1 picks one
                // at random. A larger n shuffles and takes n, and take returns all of them when n
                // exceeds the list size. For example, 5 actions with chooseRandom 3 fire 3
                // distinct actions. An event without actions contributes nothing.
                val actionsToFire = if ((event.chooseRandom ?: 0) > 0 && actions.isNotEmpty()) {
                    when ((event.chooseRandom ?: 0)) {
                        1 -> listOf(actions.random())
                        else -> actions.shuffled().take(event.chooseRandom ?: 0)
                    }
                } else {
                    actions
                }
                // Each action is appended to the end of its channel's existing candidates, so
                // candidates keep their order of arrival across checks.
                actionsToFire.forEach { action ->
                    val options: List<EpisodeEventAction> =
                        mutableChannelCandidateActions[action.channel]?.plus(action)
                            ?: listOf(action)

                    // Supply pickups are merged only on channels that are not specialized.
                    // Specialized channels keep every action as it arrived.
                    val formattedOptions = if (!action.channel.isSpecialized) {
                        deduplicateSupplyPickupAction(options)
                    } else {
                        options
                    }
                    mutableChannelCandidateActions[action.channel] = formattedOptions

                    // These flags record which timed channels received new actions on this check.
                    // Only those channels go through placeholder cleanup below.
                    if (action.channel == EpisodeEventActionChannel.TimedStory) {
                        containsAnyTimedStory = true
                    } else if (action.channel == EpisodeEventActionChannel.PerpetualTimedStory) {
                        containsAnyTimedPerpetualStory = true
                    } else if (action.channel == EpisodeEventActionChannel.TimedInserts) {
                        containsAnyTimedInserts = true
                    }
                }
            }

            // Runs of consecutive defer-to-inserts placeholders collapse to a single one before
            // inserts are spliced in. Each run then takes only one batch of 1 to 3 inserts.
            if (containsAnyTimedStory) {
                mutableChannelCandidateActions[EpisodeEventActionChannel.TimedStory] =
                    deduplicateTimedInsertsAction(
                        mutableChannelCandidateActions[EpisodeEventActionChannel.TimedStory]
                    )
            }
            if (containsAnyTimedPerpetualStory) {
                mutableChannelCandidateActions[EpisodeEventActionChannel.PerpetualTimedStory] =
                    deduplicateTimedInsertsAction(
                        mutableChannelCandidateActions[EpisodeEventActionChannel.PerpetualTimedStory]
                    )
            }

            // This also runs when only inserts arrived, so new inserts can fill placeholders left
            // in story lists from earlier checks.
            if (containsAnyTimedStory || containsAnyTimedPerpetualStory || containsAnyTimedInserts) {
                // TimedStory is served first. The perpetual story list below only gets the inserts
                // TimedStory did not consume, because it reads the TimedInserts entry after this
                // write.
                val timedStoryReplacement = replaceWithTimedInsertsAction(
                    mutableChannelCandidateActions[EpisodeEventActionChannel.TimedStory],
                    mutableChannelCandidateActions[EpisodeEventActionChannel.TimedInserts]
                )
                // A null result means one of the two lists was empty, and both entries stay
                // untouched.
                if (timedStoryReplacement != null) {
                    mutableChannelCandidateActions[EpisodeEventActionChannel.TimedStory] =
                        timedStoryReplacement.first
                    mutableChannelCandidateActions[EpisodeEventActionChannel.TimedInserts] =
                        timedStoryReplacement.second
                }
                val timedPerpetualStoryReplacement = replaceWithTimedInsertsAction(
                    mutableChannelCandidateActions[EpisodeEventActionChannel.PerpetualTimedStory],
                    mutableChannelCandidateActions[EpisodeEventActionChannel.TimedInserts]
                )
                if (timedPerpetualStoryReplacement != null) {
                    mutableChannelCandidateActions[EpisodeEventActionChannel.PerpetualTimedStory] =
                        timedPerpetualStoryReplacement.first
                    mutableChannelCandidateActions[EpisodeEventActionChannel.TimedInserts] =
                        timedPerpetualStoryReplacement.second
                }
            }
        }

        // Promotion takes the chosen actions out of mutableChannelCandidateActions. The map stored
        // below therefore holds only what was not promoted.
        val firingActions = promoteActionCandidates(
            mutableChannelCandidateActions,
            currentState,
            logger
        )

        // The check time is recorded from the live metrics, not from tempState. New actions are
        // appended after any that were still pending in toFireActions.
        currentState.copy(
            queuedEvents = mutableQueuedEvents,
            lastQueuedEventsTriggerCheckDuration = currentState.currentMetrics.duration,
            channelCandidateActions = mutableChannelCandidateActions,
            toFireActions = currentState.toFireActions + firingActions
        )
    } }
    val updatedState = state()

    // Actions left in toFireActions from earlier checks are also passed on here, even if nothing
    // new was promoted.
    return if (updatedState.toFireActions.isNotEmpty()) {
        fireActionsReducer(state, updatedState.toFireActions, logger, gameDriver)
    } else {
        noEffect()
    }
}

/**
 * Merges all supply actions in a list into one. It is applied only when the list has more than one
 * element and at least two of them are supply actions; the ?: 1 fallback keeps a list with no
 * supplies out of this branch. Null input gives an empty list, and any other list is returned
 * unchanged.
 */
fun deduplicateSupplyPickupAction(actions: List<EpisodeEventAction>?): List<EpisodeEventAction> {
    return if (actions == null) {
        emptyList()
    } else if (actions.size > 1 && actions.groupBy { it is EpisodeEventSuppliesAction }
            .let { it[true]?.size ?: 1 } > 1) {
        // The cast holds because this group was formed by the is EpisodeEventSuppliesAction check.
        val supplyActions =
            (actions.groupBy { it is EpisodeEventSuppliesAction }[true]
                ?: emptyList()) as List<EpisodeEventSuppliesAction>
        // Pickups are grouped by identifier, and each group keeps its first pickup with the
        // quantities summed, where a null quantity counts as 0. For example, {x:2} and {x:3, y:1}
        // become {x:5, y:1}, with identifiers in order of first appearance.
        val consolidatedSupplies =
            supplyActions.map { it.supplies }.flatten().groupBy { it.identifier }
                .filter { it.value.isNotEmpty() }
                .map {
                    it.value.first()
                        .copy(quantity = it.value.sumOf { pickup -> pickup.quantity ?: 0 })
                }
        val firstSupplyAction =
            actions.first { it is EpisodeEventSuppliesAction } as EpisodeEventSuppliesAction
        // Every field other than supplies comes from the first supply action in the list.
        val updatedSupplyAction =
            firstSupplyAction.copy(supplies = consolidatedSupplies)
        // Non-supply actions keep their order, and the merged supply action is placed last. When
        // every action was a supply action, the result holds only the merged one. For example,
        // [Clip, S1, S2] becomes [Clip, S].
        actions.groupBy { it is EpisodeEventSuppliesAction }[false]?.toMutableList()?.apply {
            add(updatedSupplyAction)
        } ?: mutableListOf(updatedSupplyAction)
    } else {
        actions
    }
}

/**
 * Removes every defer-to-inserts placeholder that directly follows another, keeping the first of
 * each run. For example, [D, D, Clip, D] becomes [D, Clip, D]. Null or empty input gives an empty
 * list.
 */
private fun deduplicateTimedInsertsAction(options: List<EpisodeEventAction>?): List<EpisodeEventAction> {
    return if (options.isNullOrEmpty()) {
        emptyList()
    } else {
        val mutableOptions = options.toMutableList()
        val iterator = mutableOptions.listIterator()
        var previousOption: EpisodeEventAction? = null

        while (iterator.hasNext()) {
            val currentOption = iterator.next()
            if (previousOption is EpisodeEventDeferToInsertsAction && currentOption is EpisodeEventDeferToInsertsAction) {
                iterator.remove() // Remove the consecutive duplicate
            } else {
                // previousOption is not advanced on removal. A run of any length therefore
                // collapses down to its first placeholder.
                previousOption = currentOption
            }
        }
        mutableOptions
    }
}

/**
 * Replaces each defer-to-inserts placeholder in the story list with 1 to 3 inserts taken from the
 * front of the insert list. It returns the new story list together with the inserts still unused.
 * The result is null when either list is null or empty, and the caller then leaves both lists as
 * they were.
 */
private fun replaceWithTimedInsertsAction(
    timedStoryOptions: List<EpisodeEventAction>?,
    timedInsertOptions: List<EpisodeEventAction>?
): Pair<List<EpisodeEventAction>, List<EpisodeEventAction>>? {
    if (timedStoryOptions.isNullOrEmpty() || timedInsertOptions.isNullOrEmpty()) return null
    val mutableTimedStoryOptions = timedStoryOptions.toMutableList()
    val mutableTimedInsertOptions = timedInsertOptions.toMutableList()

    val iterator = mutableTimedStoryOptions.listIterator()

    // The check is against the working insert list. Once it is used up, the later placeholders
    // are left in place.
    while (iterator.hasNext() && mutableTimedInsertOptions.isNotEmpty()) {
        // iterator.add places the inserts after the cursor. The following next() call moves past
        // them, so spliced inserts are never examined as placeholders.
        val currentOption = iterator.next()
        if (currentOption is EpisodeEventDeferToInsertsAction) {
            iterator.remove()
            // nextInt's upper bound is exclusive, so the value is 1, 2 or 3.
            val numberToAdd =
                Random.nextInt(1, 4) // put between 1 and 3, but not more than available
            // subList is a view of the working insert list. Clearing it below removes those
            // inserts from the pool, and later placeholders take the next ones. For example, story
            // [C1, D, C2, D] with inserts [I1..I4] and rolls 3 then 2 gives [C1, I1, I2, I3, C2,
            // I4], and the pool is left empty.
            val toAdd = mutableTimedInsertOptions.subList(
                0,
                min(mutableTimedInsertOptions.size, numberToAdd)
            )
            toAdd.forEach { iterator.add(it) }
            toAdd.clear()
        }
    }

    return Pair(mutableTimedStoryOptions, mutableTimedInsertOptions)
}

/**
 * Picks the actions to fire on this check and removes them from the candidate map. Every
 * Background candidate fires. Unless a currently firing action sits on a blocking channel, the
 * first channel that yields a list also contributes its actions.
 */
private fun promoteActionCandidates(
    mutableChannelCandidateActions: MutableMap<EpisodeEventActionChannel, List<EpisodeEventAction>>,
    state: EventQueueState,
    logger: Logger
): List<EpisodeEventAction> {
    val firingActions = mutableListOf<EpisodeEventAction>()

    // Background candidates are removed and fired even when a blocking action is playing.
    val backgroundChannelCandidates =
        mutableChannelCandidateActions.remove(EpisodeEventActionChannel.Background)
    if (!backgroundChannelCandidates.isNullOrEmpty()) {
        firingActions.addAll(backgroundChannelCandidates)
    }

    val currentlyTriggeredActions = state.firingActions.toMutableList()
    // While any firing action is on a blocking channel, no other channel is promoted and their
    // candidates wait for a later check.
    val isBlockingAction = currentlyTriggeredActions.any { it.channel.isBlocking }

    if (!isBlockingAction) {
        // The sequence is lazy and ends with firstOrNull. Channels are visited in the declaration
        // order of EpisodeEventActionChannel.entries, and visiting stops at the first channel
        // whose branch returns a non-null list. Channels after it are not touched on this check,
        // including the write-backs and the insert transfer.
        EpisodeEventActionChannel.entries.asSequence().mapNotNull { channel ->
            var actionsToAdd: List<EpisodeEventAction>? = null

            when (channel) {
                EpisodeEventActionChannel.Immediate,
                EpisodeEventActionChannel.HighPriority,
                EpisodeEventActionChannel.ScriptedChases,
                EpisodeEventActionChannel.NormalPriority,
                EpisodeEventActionChannel.LowPriority,
                EpisodeEventActionChannel.MusicBlocking,
                EpisodeEventActionChannel.Music -> {
                    // Priority and music channels fire their entire candidate list at once and
                    // leave the map. A channel with no entry returns null and is skipped.
                    actionsToAdd =
                        mutableChannelCandidateActions.remove(channel)
                }

                EpisodeEventActionChannel.TimedStory -> {
                    // Only the head of the story list can fire. After any removal, the rest is
                    // written back into the map.
                    val options =
                        mutableChannelCandidateActions[channel]?.toMutableList()
                    if (!options.isNullOrEmpty()) {
                        // First clip
                        if (state.lastStoryClipFinishedMetrics.duration == Duration.ZERO) {
                            // A zero finished-clip duration is treated as no story clip having
                            // finished yet, so the head fires without waiting for a gap.
                            actionsToAdd = listOf(options.removeAt(0))
                        } else {
                            val audioAssetMap =
                                state.currentEpisode?.audioAssetMap ?: emptyMap()
                            // This is the remaining audio length of the queued clip actions,
                            // looked up in the episode's asset map. Non-clip entries such as
                            // inserts are left out of the total.
                            val totalAudioLength =
                                getRemainingTimedStoryAudioDuration(
                                    options.filterIsInstance<EpisodeEventClipAction>(),
                                    audioAssetMap
                                )
                            when {
                                // A goal fixed by the episode takes precedence over the player's
                                // goal setting, and a fixed distance is checked before a fixed
                                // duration.
                                state.currentEpisode?.episode?.fixedGoalDistance != null -> {
                                    val goalDistance =
                                        state.currentEpisodeStartedMetrics.distance +
                                                (state.currentEpisode.episode.fixedGoalDistance!!.distance)
                                    // On resume, the saved playthrough distance is taken off the
                                    // goal so that only the remainder is planned for. For example,
                                    // starting at 2 km with a 5 km fixed goal gives 7 km, and 3 km
                                    // of saved progress brings it to 4 km.
                                    val adjustedGoalDistance =
                                        if (state.currentEpisode.shouldResume) {
                                            goalDistance - (state.currentEpisode.episodeProgress?.playthroughDistance
                                                ?: Distance.ZERO)
                                        } else {
                                            goalDistance
                                        }

                                    // This distance-based helper returns a Duration, and the gate
                                    // below compares it with elapsed time, not distance.
                                    val clipGapToAdd =
                                        getOptimalDistanceClipGap(
                                            adjustedGoalDistance,
                                            state.rollingPace,
                                            state.lastStoryClipFinishedMetrics.distance,
                                            totalAudioLength,
                                            options.size
                                        )
                                    val calculatedClipGap = adjustClipGapForMusic(
                                        clipGapToAdd,
                                        state,
                                        options.size
                                    )

                                    // The head fires once the time since the last story clip
                                    // finished has reached the gap. Otherwise it stays queued for
                                    // a later check.
                                    if ((state.lastStoryClipFinishedMetrics.duration + calculatedClipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                state.currentEpisode?.episode?.fixedGoalDuration != null -> {
                                    val goalDuration =
                                        state.currentEpisodeStartedMetrics.duration +
                                                (state.currentEpisode.episode.fixedGoalDuration!!.duration)
                                    val adjustedGoalDuration =
                                        if (state.currentEpisode.shouldResume) {
                                            goalDuration - (state.currentEpisode.episodeProgress?.playthroughDuration
                                                ?: Duration.ZERO)
                                        } else {
                                            goalDuration
                                        }

                                    val clipGapToAdd =
                                        getOptimalDurationClipGap(
                                            adjustedGoalDuration,
                                            state.lastStoryClipFinishedMetrics.duration,
                                            totalAudioLength,
                                            options.size
                                        )
                                    val calculatedClipGap = adjustClipGapForMusic(
                                        clipGapToAdd,
                                        state,
                                        options.size
                                    )
                                    if ((state.lastStoryClipFinishedMetrics.duration + calculatedClipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                // A per-clip distance gap set by the player is adjusted for music
                                // at the rolling pace, clamped to the valid distance range, and
                                // compared against distance covered.
                                state.goalSettingType == GoalSettingType.ClipGapDistance -> {
                                    val clipGap = adjustClipGapForMusic(
                                        state.goalClipGapDistanceSetting,
                                        state,
                                        options.size,
                                        state.rollingPace
                                    ).coerceIn(clipGapValidDistanceRange)
                                    if ((state.lastStoryClipFinishedMetrics.distance + clipGap) <= state.currentMetrics.distance) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                // The distance goal is counted from where the episode started, and
                                // the resulting gap is then gated on elapsed time like the other
                                // optimal-gap branches.
                                state.goalSettingType == GoalSettingType.TotalDistance -> {
                                    val goalDistance =
                                        state.currentEpisodeStartedMetrics.distance +
                                                state.goalDistanceSetting
                                    val clipGapToAdd =
                                        getOptimalDistanceClipGap(
                                            goalDistance,
                                            state.rollingPace,
                                            state.lastStoryClipFinishedMetrics.distance,
                                            totalAudioLength,
                                            options.size
                                        )
                                    val calculatedClipGap = adjustClipGapForMusic(
                                        clipGapToAdd,
                                        state,
                                        options.size
                                    )

                                    if ((state.lastStoryClipFinishedMetrics.duration + calculatedClipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                // A per-clip time gap set by the player is used without the clamp
                                // applied in the distance branch, apart from the clamp inside the
                                // music adjustment.
                                state.goalSettingType == GoalSettingType.ClipGapDuration -> {
                                    val clipGap = adjustClipGapForMusic(
                                        state.goalClipGapDurationSetting,
                                        state,
                                        options.size
                                    )
                                    if ((state.lastStoryClipFinishedMetrics.duration + clipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                state.goalSettingType == GoalSettingType.TotalDuration -> {
                                    val goalDuration =
                                        state.currentEpisodeStartedMetrics.duration +
                                                state.goalDurationSetting
                                    val clipGapToAdd =
                                        getOptimalDurationClipGap(
                                            goalDuration,
                                            state.lastStoryClipFinishedMetrics.duration,
                                            totalAudioLength,
                                            options.size
                                        )
                                    val calculatedClipGap = adjustClipGapForMusic(
                                        clipGapToAdd,
                                        state,
                                        options.size
                                    )
                                    if ((state.lastStoryClipFinishedMetrics.duration + calculatedClipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                else -> {
                                    // With no episode goal and no matching goal setting, story
                                    // clips are spaced by defaultClipGap.
                                    logger.d { "promoteActionCandidates, timedStory channel: No distance or duration goal set, using 5 minute default" }
                                    if ((state.lastStoryClipFinishedMetrics.duration + defaultClipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                            }
                        }
                    }
                    // The remaining options are written back. A channel that had no entry gets an
                    // empty list, which the TimedInserts branch treats the same as a missing one.
                    mutableChannelCandidateActions[channel] = options ?: emptyList()
                }

                // Perpetual story uses the same head-of-list gating as TimedStory but ignores
                // episode-fixed goals. When the goal setting type matches none of the branches
                // below, nothing beyond the first clip is promoted on this channel.
                EpisodeEventActionChannel.PerpetualTimedStory -> {
                    val options =
                        mutableChannelCandidateActions[channel]?.toMutableList()
                    if (!options.isNullOrEmpty()) {
                        // First clip
                        if (state.lastStoryClipFinishedMetrics.duration == Duration.ZERO) {
                            actionsToAdd = listOf(options.removeAt(0))
                        } else {
                            when {
                                state.goalSettingType == GoalSettingType.ClipGapDistance -> {
                                    val clipGap = adjustClipGapForMusic(
                                        state.goalClipGapDistanceSetting,
                                        state,
                                        options.size,
                                        state.rollingPace
                                    ).coerceIn(clipGapValidDistanceRange)
                                    if ((state.lastStoryClipFinishedMetrics.distance + clipGap) <= state.currentMetrics.distance) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                state.goalSettingType == GoalSettingType.TotalDistance -> {
                                    // The gap scales with the ratio of the player's goal to the
                                    // default goal and is then clamped. For example, a goal twice
                                    // defaultGoalDistance doubles defaultClipGap before coerceIn.
                                    val goalDistanceCoefficient =
                                        (state.goalDistanceSetting / defaultGoalDistance)
                                    val adjustedTimedStoryClipGap =
                                        (defaultClipGap * goalDistanceCoefficient).coerceIn(
                                            coercePerpetualGapDurationRange
                                        )
                                    val calculatedClipGap = adjustClipGapForMusic(
                                        adjustedTimedStoryClipGap,
                                        state,
                                        options.size
                                    )
                                    if ((state.lastStoryClipFinishedMetrics.duration + calculatedClipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                state.goalSettingType == GoalSettingType.ClipGapDuration -> {
                                    val clipGap = adjustClipGapForMusic(
                                        state.goalClipGapDurationSetting,
                                        state,
                                        options.size
                                    )
                                    if ((state.lastStoryClipFinishedMetrics.duration + clipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                                state.goalSettingType == GoalSettingType.TotalDuration -> {
                                    // This is the same scaling as the distance case, using the
                                    // ratio of goalDurationSetting to defaultGoalDuration.
                                    val goalDurationCoefficient =
                                        (state.goalDurationSetting / defaultGoalDuration)
                                    val adjustedTimedStoryClipGap =
                                        (defaultClipGap * goalDurationCoefficient).coerceIn(
                                            coercePerpetualGapDurationRange
                                        )
                                    val calculatedClipGap = adjustClipGapForMusic(
                                        adjustedTimedStoryClipGap,
                                        state,
                                        options.size
                                    )
                                    if ((state.lastStoryClipFinishedMetrics.duration + calculatedClipGap) <= state.currentMetrics.duration) {
                                        actionsToAdd =
                                            listOf(options.removeAt(0))
                                    }
                                }
                            }
                        }
                    }
                    mutableChannelCandidateActions[channel] = options ?: emptyList()
                }

                EpisodeEventActionChannel.TimedInserts -> {
                    // Inserts are held back while either story list still has entries, because
                    // there they can fill placeholders. Once both are empty, leftover inserts
                    // become perpetual story candidates and are paced from later checks on. This
                    // branch never yields actions itself.
                    if (
                        mutableChannelCandidateActions[EpisodeEventActionChannel.TimedStory]
                            .isNullOrEmpty() &&
                        mutableChannelCandidateActions[EpisodeEventActionChannel.PerpetualTimedStory]
                            .isNullOrEmpty()
                    ) {
                        val options =
                            mutableChannelCandidateActions.remove(channel)
                        if (options != null) {
                            mutableChannelCandidateActions[EpisodeEventActionChannel.PerpetualTimedStory] =
                                options
                        }
                    }
                }

                EpisodeEventActionChannel.Background -> {}
            }
            actionsToAdd
        }
            .map { actionList -> actionList.filterNot { it is EpisodeEventDeferToInsertsAction } }
            .firstOrNull()
            ?.let { actionList ->
                firingActions.addAll(actionList)
            }
    }

    return firingActions
}

/**
 * Applies only when music tracks are queued and a playlist exists, and only when more than one
 * story option remains, with the head clip included in listSize. While a track is playing,
 * storyClipLeeway is added. With no track playing, storyClipAdvance is subtracted. Either result
 * is clamped to clipGapValidDurationRange.
 */
private fun adjustClipGapForMusic(
    clipGapToAdd: Duration,
    state: EventQueueState,
    listSize: Int,
): Duration {
    return if (!state.shouldQueueMusicTracks || state.musicPlaylist == null) {
        clipGapToAdd
    } else {
        if (state.currentMusicTrack != null && listSize > 1) {
            // if music is currently playing, add a leeway between timed story clips
            (clipGapToAdd + storyClipLeeway).coerceIn(clipGapValidDurationRange)
        } else if (
            state.currentMusicTrack == null &&
            listSize > 1
        ) {
            // if music is NOT playing and there are multiple timed story clips on the queue
            // minus leeway so that additional clips can call for music
            (clipGapToAdd - storyClipAdvance).coerceIn(clipGapValidDurationRange)
        } else {
            // a single remaining clip keeps the regular clip gap
            clipGapToAdd
        }
    }
}

/**
 * Distance version of the music adjustment. The leeway and advance durations are turned into
 * distance at the given pace before being added or subtracted, and the result is clamped to
 * clipGapValidDistanceRange.
 */
private fun adjustClipGapForMusic(
    clipGapToAdd: Distance,
    state: EventQueueState,
    listSize: Int,
    pace: Pace,
): Distance {
    return if (!state.shouldQueueMusicTracks || state.musicPlaylist == null) {
        clipGapToAdd
    } else {
        if (state.currentMusicTrack != null && listSize > 1) {
            // if music is currently playing, add a leeway between timed story clips
            (clipGapToAdd + pace.getDistance(storyClipLeeway))
                .coerceIn(clipGapValidDistanceRange)
        } else if (
            state.currentMusicTrack == null &&
            listSize > 1
        ) {
            // if music is NOT playing and there are multiple timed story clips on the queue
            // minus leeway so that additional clips can call for music
            (clipGapToAdd - pace.getDistance(storyClipAdvance))
                .coerceIn(clipGapValidDistanceRange)
        } else {
            // a single remaining clip keeps the regular clip gap
            clipGapToAdd
        }
    }
}
