/*
 * Turns a batch of fired episode event actions into queue-state updates and effects, and then
 * settles each action as failed or finished. fireActionsReducer moves the actions from
 * toFireActions into firingActions and opens a timing entry for each one. It then maps each action
 * type to an effect: a game-driver command, a table or chase load, or the episode-completion
 * sequence. Some branches dispatch FinishedAction or FailedAction directly. failedActionReducer
 * and finishedActionReducer look the action up by id in firingActions; the failed path drops it
 * with its timing, and the finished path closes its timing, records run events and chains
 * follow-up effects. All three share one Mutable<EventQueueState>, and an id must be fired before
 * it can be settled; otherwise the settling reducer only logs a warning and leaves the state
 * unchanged.
 */
package com.dalralix.gumyocho.runengine.eventQueue.reducerFunctions

import co.touchlab.kermit.Logger

import com.dalralix.gumyocho.core.generateRandomId
import com.dalralix.gumyocho.models.content.EpisodeEventAction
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
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NABrandIdentifier
import com.dalralix.gumyocho.models.content.ZRBrandIdentifier
import com.dalralix.gumyocho.models.playerdata.GycArtefactPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMusicEventRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.playerdata.minimumMusicClipEventLength
import com.dalralix.gumyocho.runengine.chaseValidPlayerPaceRange
import com.dalralix.gumyocho.runengine.chases.StartChaseEffect
import com.dalralix.gumyocho.runengine.eventQueue.ActivateEpisode
import com.dalralix.gumyocho.runengine.eventQueue.AddActionCandidate
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueState
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueStatus
import com.dalralix.gumyocho.runengine.eventQueue.EventTriggerActionTimings
import com.dalralix.gumyocho.runengine.eventQueue.FailedAction
import com.dalralix.gumyocho.runengine.eventQueue.FinishedAction
import com.dalralix.gumyocho.runengine.eventQueue.QueueNextMusicTrack
import com.dalralix.gumyocho.runengine.eventQueue.effects.AddProgressActionIdEffect
import com.dalralix.gumyocho.runengine.eventQueue.effects.DownloadNextEpisodeEffect
import com.dalralix.gumyocho.runengine.eventQueue.effects.LoadChaseEffect
import com.dalralix.gumyocho.runengine.eventQueue.effects.LoadIftEffect
import com.dalralix.gumyocho.runengine.eventQueue.effects.ResetPlaythroughProgressEffect
import com.dalralix.gumyocho.runengine.eventQueue.effects.UpdateClipProgressEffect
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceHalfway
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceMetrics
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceNextEpisode
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceText
import com.dalralix.gumyocho.runengine.gameDriver.CompletedEpisode
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.gumyocho.runengine.gameDriver.GameDriverArtefactEffect
import com.dalralix.gumyocho.runengine.gameDriver.GameDriverSupplyEffect
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.gumyocho.runengine.gameDriver.PlayMusic
import com.dalralix.gumyocho.runengine.models.ContinueRadioEpisode
import com.dalralix.gumyocho.runengine.models.EpisodeStartCondition
import com.dalralix.gumyocho.runengine.models.StartEpisode
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.concatenate
import com.dalralix.kmmposable.emptyEffect
import com.dalralix.kmmposable.merge
import com.dalralix.kmmposable.noEffect

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion

/**
 * Registers the deduplicated actions in state, then builds one effect per action in list order and
 * joins them with concatenate. It returns noEffect when the queue is inactive or when no action
 * produced an effect.
 */
internal fun fireActionsReducer(
    state: Mutable<EventQueueState>,
    actionList: List<EpisodeEventAction>,
    logger: Logger,
    gameDriver: GameDriver
): Effect<EventQueueActions> {

    // While the queue is inactive nothing is recorded or started, so any matching entries stay in
    // toFireActions untouched.
    if (state().status == EventQueueStatus.Inactive) {
        return noEffect()
    }

    // Deduplicate any Supply Item Pickup Actions
    val newActions = deduplicateSupplyPickupAction(actionList)
    // Removal from toFireActions goes by id, so a queued entry is dropped whenever any new action
    // shares its id, even if the two objects differ.
    val newActionIds = newActions.map { it.id }.toSet()

    logger.d { "Firing Actions: $newActions" }

    // Add actions to FiringAction Queue
    state.mutate { let {
        // Each new action gets an EventTriggerActionTimings that starts at the current metrics
        // with a null end. finishedActionReducer later stamps the end, and failedActionReducer
        // removes the entry instead.
        it.copy(
            toFireActions = it.toFireActions.filter { action ->
                !newActionIds.contains(action.id)
            },
            firingActions = it.firingActions + newActions,
            actionTimings = it.actionTimings + newActions.map { a ->
                EventTriggerActionTimings(a, it.currentMetrics, null)
            }
        )
    } }

    // Only non-null branch results are collected. Every branch below yields an effect except
    // EpisodeEventDeferToInsertsAction.
    val gameDriverEffects = mutableListOf<Effect<EventQueueActions>>()

    newActions.forEach { eventTrigger ->

        var gameDriverEffect: Effect<EventQueueActions>? = when (eventTrigger) {
            is EpisodeEventTTSAction -> {
                // Every game command here passes the action's id in both of its first two
                // positions.
                executingGameCommandReducer(
                    state,
                    AnnounceText(
                        eventTrigger.id,
                        eventTrigger.id,
                        eventTrigger.text
                    ),
                    gameDriver
                )
            }
            is EpisodeEventTTSEpisodeStartAction -> {
                executingGameCommandReducer(
                    state,
                    AnnounceNextEpisode(
                        eventTrigger.id,
                        eventTrigger.id,
                        eventTrigger.episode,
                        eventTrigger.isRadioMode
                    ),
                    gameDriver
                )
            }
            is EpisodeEventMusicAction -> {
                executingGameCommandReducer(
                    state,
                    PlayMusic(
                        eventTrigger.id,
                        eventTrigger.id,
                        eventTrigger.track,
                        eventTrigger.volume
                    ),
                    gameDriver
                )
            }
            is EpisodeEventAudioAction -> {
                // Generic audio clips convert their clip type with
                // GycClipEventRecord.ClipType.from and leave all five trailing fields null. Scene
                // clips below fill title, spoiler-free title, summary, exercise and short code
                // instead.
                executingGameCommandReducer(
                    state,
                    PlayClip(
                        eventTrigger.id,
                        eventTrigger.id,
                        GycClipEventRecord.ClipType.from(eventTrigger.clipType),
                        eventTrigger.clip,
                        null,
                        null,
                        null,
                        null,
                        null
                    ),
                    gameDriver
                )
            }
            is EpisodeEventAnnounceHalfwayAction -> {
                executingGameCommandReducer(
                    state,
                    AnnounceHalfway(
                        eventTrigger.id,
                        eventTrigger.id,
                        eventTrigger.shouldAnnounce,
                        eventTrigger.shouldVibrate
                    ),
                    gameDriver
                )
            }
            is EpisodeEventAnnounceMetricsAction -> {
                // Average pace is computed here from the metrics' duration and distance, while
                // rolling pace is passed through from the action as given.
                executingGameCommandReducer(
                    state,
                    AnnounceMetrics(
                        eventTrigger.id,
                        eventTrigger.id,
                        eventTrigger.preferMetricUnits,
                        eventTrigger.shouldAnnounceMetrics,
                        eventTrigger.shouldAnnounceRollingPace,
                        eventTrigger.shouldAnnounceAveragePace,
                        eventTrigger.shouldAnnounceRemaining,
                        eventTrigger.metrics.distance,
                        eventTrigger.metrics.duration,
                        eventTrigger.remainingDistance,
                        eventTrigger.remainingDuration,
                        Pace(eventTrigger.metrics.duration, eventTrigger.metrics.distance),
                        eventTrigger.rollingPace,
                        eventTrigger.shouldVibrate
                    ),
                    gameDriver
                )
            }
            is EpisodeEventDeferToInsertsAction -> {
                // This reducer neither issues a command nor dispatches FinishedAction for this
                // type, so the action stays in firingActions and actionTimings until something
                // else settles its id.
                null
            }
            is EpisodeEventEpisodeFinishedAction -> {

                // The episode and its next-on scene are captured before the mutation below clears
                // currentEpisode, so they remain usable when the follow-up effects are built
                // afterwards.
                val ectx = state().currentEpisode

                val episode = ectx?.episode
                val nextOnAsset = episode?.nextOnScene

                // A next-on clip is created only when there is an episode, it has a nextOnScene
                // and useNextOnClip is set. It gets a fresh random id and the Immediate channel,
                // and it is handed on as a candidate below rather than fired here.
                val action = if (episode != null && nextOnAsset != null && state().useNextOnClip) {
                    EpisodeEventAudioAction(
                        id = generateRandomId(),
                        channel = EpisodeEventActionChannel.Immediate,
                        episode = eventTrigger.episode,
                        clip = nextOnAsset,
                        clipType = EpisodeEventAudioAction.ClipType.NextOn
                    )
                } else null

                state.mutate { let {

                    val brandId = it.currentEpisode?.episode?.brand

                    // Only the two named brands, on a non-perpetual episode, earn a non-zero
                    // status: 3 when numberOfTimesCompleted is 0 or null, 2 when it is 1, 1 when
                    // it is 2, and 0 from then on. For example, a second completion sees 1 and
                    // records 2. The !! operators are reached only after brandId matched, which
                    // requires currentEpisode and its episode to be non-null.
                    val newStatus = if (
                        (brandId == ZRBrandIdentifier || brandId == NABrandIdentifier) &&
                        !it.currentEpisode!!.episode!!.isPerpetual
                    ) {
                        val timesCompleted =
                            it.currentEpisode?.episodeProgress?.numberOfTimesCompleted

                        // Default for never completed before
                        if (timesCompleted == 0 || timesCompleted == null) {
                            3
                        } else if (timesCompleted == 1) {
                            2
                        } else if (timesCompleted == 2) {
                            1
                        } else 0
                    } else 0

                    // The mission record spans game time from currentEpisodeStartedMetrics to the
                    // current metrics and is appended to runEvents below.
                    val event = GycMissionEventRecord(
                        eventTrigger.episode,
                        newStatus,
                        true,
                        it.language,
                        it.currentEpisodeStartedMetrics.toGameTime(),
                        it.currentMetrics.toGameTime()
                    )

                    val relationships = it.currentEpisode?.episode?.relationships

                    // Continuing to the next episode takes precedence over radio mode; radio is
                    // chosen only when playRadioMode is set. With neither, nothing is queued.
                    val next: EpisodeStartCondition? = if (it.continueToNextEpisode && relationships?.next != null) {
                        relationships.next?.let { n -> StartEpisode(n) }
                    } else if (relationships?.radio != null && it.playRadioMode) {
                        relationships.radio?.let { r -> ContinueRadioEpisode(r) }
                    } else {
                        null
                    }

                    // Only candidates on the Music and MusicBlocking channels survive the
                    // episode's end. Pending candidates on every other channel are discarded along
                    // with the finished episode.
                    val musicActions = it.channelCandidateActions.filterKeys { channel ->
                        channel == EpisodeEventActionChannel.Music ||
                                channel == EpisodeEventActionChannel.MusicBlocking
                    }

                    // The identifier comes from the episode captured before this mutation; with no
                    // episode, or a null identifier, finishedEpisodes is left as it was.
                    val recentlyFinishedEpisodes =
                        if (episode?.identifier != null) {
                            it.finishedEpisodes + episode.identifier!!
                        } else {
                            it.finishedEpisodes
                        }

                    // currentEpisode and queuedEvents are cleared so no further triggers of the
                    // finished episode fire. The next episode, if any, is appended to
                    // queuedEpisodes.
                    it.copy(
                        queuedEpisodes = next?.let { n -> it.queuedEpisodes + n }
                            ?: it.queuedEpisodes,
                        currentEpisode = null,
                        queuedEvents = emptyList(),
                        channelCandidateActions = musicActions,
                        finishedEpisodes = recentlyFinishedEpisodes,
                        runEvents = it.runEvents + event
                    )
                } }

                // Follow-ups are listed in this order: reset playthrough progress, download the
                // radio episode, the completed-episode command, the next-on candidate, download
                // the next episode, and ActivateEpisode last. listOfNotNull drops the missing
                // ones, so with no current episode only ActivateEpisode remains. Both downloads
                // depend only on the relationships being present, not on continueToNextEpisode or
                // playRadioMode, and state().language is read after the mutation above.
                concatenate(
                    listOfNotNull(
                        episode?.let {
                            ResetPlaythroughProgressEffect(it.identifier)
                        },
                        episode?.relationships?.radio?.let {
                            DownloadNextEpisodeEffect(
                                it,
                                state().language
                            )
                        },
                        episode?.let {
                            executingGameCommandReducer(
                                state,
                                CompletedEpisode(
                                    eventTrigger.id,
                                    eventTrigger.id,
                                    it
                                ),
                                gameDriver
                            )
                        },
                        action?.let { a -> AddActionCandidate(a).asEffect() },
                        episode?.relationships?.next?.let {
                            DownloadNextEpisodeEffect(
                                it,
                                state().language
                            )
                        },
                        ActivateEpisode.asEffect()
                    )
                )
            }
            is EpisodeEventClipAction -> {

                // onCompletion gets a null cause only when the play-clip flow ends normally, and
                // only then is UpdateClipProgressEffect emitted into the same flow with this
                // clip's id. Its state() is read at that moment, not when the effect is built, so
                // it sees any state changes made while the clip played.
                executingGameCommandReducer(
                    state,
                    PlayClip(
                        eventTrigger.id,
                        eventTrigger.id,
                        GycClipEventRecord.ClipType.Scene,
                        eventTrigger.clip,
                        eventTrigger.title,
                        eventTrigger.titleNoSpoilers,
                        eventTrigger.summary,
                        eventTrigger.exercise,
                        eventTrigger.shortCode
                    ),
                    gameDriver
                )().onCompletion { err ->
                    if (err == null) {
                        emitAll(
                            UpdateClipProgressEffect(
                                state(),
                                eventTrigger.id
                            )()
                        )
                    }
                }.asEffect()
            }
            is EpisodeEventSuppliesAction -> {
                // Supply and artefact actions go straight to the game driver; their pickup records
                // are written in finishedActionReducer once the action is finished.
                GameDriverSupplyEffect(gameDriver, eventTrigger)
            }
            is EpisodeEventArtefactsAction -> {
                GameDriverArtefactEffect(gameDriver, eventTrigger)
            }
            is EpisodeEventActivatePickupTableAction -> {
                val tableIdentifier = eventTrigger.table
                val activeTable = state().currentItemFrequencyTable

                // A null identifier on both sides also matches here. With no active table and a
                // null requested table, the action simply finishes, and the removal branch is
                // reached only when a table is active.
                if (activeTable?.identifier == tableIdentifier) {
                    // Table already activated, just resolve this action
                    FinishedAction(eventTrigger.id).asEffect()
                } else if (tableIdentifier == null) {
                    // Remove active table
                    state.mutate { let {
                        it.copy(currentItemFrequencyTable = null)
                    } }
                    FinishedAction(eventTrigger.id).asEffect()
                } else {
                    // In the list, the table load comes before FinishedAction, which settles the
                    // action right after the load.
                    concatenate(
                        listOf(
                            LoadIftEffect(tableIdentifier),
                            FinishedAction(eventTrigger.id).asEffect()
                        )
                    )
                }
            }
            is EpisodeEventChaseAction -> {
                // The chase fails immediately if chases are disabled, the tracking type is
                // constant, a chase is already active, or the rolling pace falls outside
                // chaseValidPlayerPaceRange. The log line records the checked values so the reason
                // for the skip can be seen.
                val localState = state()
                if (!localState.chasesAreEnabled ||
                    localState.trackingType.isConstant ||
                    localState.activeChaseAction != null ||
                    localState.rollingPace !in chaseValidPlayerPaceRange
                ) {
                    logger.i { "Skipping chase ${eventTrigger.configuration},enabled: ${localState.chasesAreEnabled},tracking: ${localState.trackingType},paceInRange: ${localState.rollingPace in chaseValidPlayerPaceRange}" }
                    FailedAction(eventTrigger.id).asEffect()
                } else {
                    StartChaseEffect(eventTrigger)
                }
            }
            is EpisodeEventActivateRandomChasesAction -> {
                val configurationIdentifier = eventTrigger.configuration
                val activeConfiguration = state().currentRandomChaseConfiguration

                // As with pickup tables, a null requested configuration with none active lands in
                // this first branch and finishes without changing state.
                if (activeConfiguration?.identifier == configurationIdentifier) {
                    // Configuration already activated, just resolve this action
                    FinishedAction(eventTrigger.id).asEffect()
                } else if (configurationIdentifier == null) {
                    // Remove active configuration
                    state.mutate { let {
                        it.copy(currentRandomChaseConfiguration = null)
                    } }
                    FinishedAction(eventTrigger.id).asEffect()
                } else {
                    // The chase configuration load comes before FinishedAction in the list,
                    // mirroring the pickup table branch.
                    concatenate(
                        listOf(
                            LoadChaseEffect(configurationIdentifier, true),
                            FinishedAction(eventTrigger.id).asEffect()
                        )
                    )
                }
            }
        }

        gameDriverEffect?.let { gameDriverEffects.add(it) }
    }

    // The list is empty only when no actions remained after deduplication or every one was an
    // EpisodeEventDeferToInsertsAction.
    return if (gameDriverEffects.isEmpty()) {
        noEffect()
    } else {
        concatenate(gameDriverEffects)
    }
}

/**
 * Drops a failed action and its timing entry without recording any run event or starting
 * follow-ups, and always returns emptyEffect.
 */
internal fun failedActionReducer(
    state: Mutable<EventQueueState>,
    executedActionId: String,
    logger: Logger
): Effect<EventQueueActions> {
    state.mutate { let {
        val firedTrigger =
            it.firingActions.firstOrNull { t -> t.id == executedActionId }
        // An unknown id, one never fired or already settled, is logged and the state is returned
        // unchanged; return@mutate leaves only the mutation lambda.
        if (firedTrigger == null) {
            logger.w {
                "Unable to find failed action for id: $executedActionId"
            }
            return@mutate it
        } else {
            logger.d {
                "Failed Action: $firedTrigger"
            }
        }

        val timings = it.actionTimings.toMutableList()
        // This expects a timing entry for every firing action, which fireActionsReducer adds
        // alongside it. Only the first entry with the matching id is removed.
        timings.removeAt(timings.indexOfFirst { t -> t.action.id == firedTrigger.id })

        it.copy(firingActions = it.firingActions - firedTrigger, actionTimings = timings)
    } }
    return emptyEffect()
}

/**
 * Closes a finished action's timing, turns it into run event records, and returns merged follow-up
 * effects chosen by flags set during the mutation.
 */
internal fun finishedActionReducer(
    state: Mutable<EventQueueState>,
    executedActionId: String,
    logger: Logger
): Effect<EventQueueActions> {

    // These locals are written inside the mutation lambda and read after it. When the id is
    // unknown they keep their defaults, so no effect is added and noEffect is returned.
    var episodeIdentifier: Identifier.NcsDocument? = null
    var completedMusic = false
    var completedClip = false
    var isTimedStoryClip = false

    state.mutate { let {
        val firedTrigger =
            it.firingActions.firstOrNull { t -> t.id == executedActionId }

        if (firedTrigger == null) {
            logger.w {
                "Unable to find finished action for id: $executedActionId"
            }
            return@mutate it
        }

        // The identifier is taken from whatever episode is current at finish time. After
        // EpisodeEventEpisodeFinishedAction has cleared currentEpisode, an action finishing later
        // gets null and no progress effect.
        episodeIdentifier = it.currentEpisode?.episode?.identifier

        logger.d {
            "FinishedAction: $firedTrigger"
        }

        val timings = it.actionTimings.toMutableList()
        // first() throws if no timing matches, so this again relies on the entry created when the
        // action was fired.
        val currentTimings = timings.first { t ->
            t.action.id == firedTrigger.id
        }
        val currentTimingsIndex = timings.indexOfFirst {
            it.action.id == firedTrigger.id
        }

        // Unlike the failed path, the timing entry is kept, with its end stamped at the current
        // metrics.
        timings[currentTimingsIndex] = currentTimings.copy(ended = it.currentMetrics)

        val events = mutableListOf<GycRunEventRecord>()
        when (firedTrigger) {
            is EpisodeEventClipAction -> {
                completedClip = true

                events.add(
                    GycClipEventRecord(
                        completed = true,
                        clipTypeIdentifier = GycClipEventRecord.ClipType.Scene,
                        missionIdentifier = firedTrigger.episode,
                        sceneIdentifier = firedTrigger.id,
                        start = currentTimings.started.toGameTime(),
                        end = it.currentMetrics.toGameTime()
                    )
                )
            }
            is EpisodeEventMusicAction -> {

                completedMusic = true

                // A music record is written only if the track played strictly longer than
                // minimumMusicClipEventLength, measured by the difference in metrics time. A track
                // that ends exactly at that length still clears currentMusicTrack and queues the
                // next one, but leaves no record.
                if (it.currentMetrics.time - currentTimings.started.time > minimumMusicClipEventLength) {
                    events.add(
                        GycMusicEventRecord(
                            artist = firedTrigger.track.artist,
                            name = firedTrigger.track.title,
                            start = currentTimings.started.toGameTime(),
                            end = it.currentMetrics.toGameTime()
                        )
                    )
                }
            }
            is EpisodeEventAudioAction -> {

                // The scene identifier is the episode's zpName plus a suffix, cut to 60
                // characters. For example, a 58-character zpName plus "_Prev" gives 63 characters,
                // so the result keeps only "_P".
                val clipType = when (firedTrigger.clipType) {
                    EpisodeEventAudioAction.ClipType.PreviouslyOn -> "${firedTrigger.episode.zpName}_Prev".take(
                        60
                    )
                    EpisodeEventAudioAction.ClipType.NextOn -> "${firedTrigger.episode.zpName}_Next".take(
                        60
                    )
                    EpisodeEventAudioAction.ClipType.Advert -> "${firedTrigger.episode.zpName}_Ad".take(
                        60
                    )
                    EpisodeEventAudioAction.ClipType.Coda -> "${firedTrigger.episode.zpName}_Coda".take(
                        60
                    )
                }

                events.add(
                    GycClipEventRecord(
                        completed = true,
                        clipTypeIdentifier = GycClipEventRecord.ClipType.from(firedTrigger.clipType),
                        missionIdentifier = firedTrigger.episode,
                        sceneIdentifier = clipType,
                        start = currentTimings.started.toGameTime(),
                        end = it.currentMetrics.toGameTime()
                    )
                )
            }
            is EpisodeEventSuppliesAction -> {
                // Supplies without an identifier produce no record, and a null quantity is
                // recorded as 0.
                events.addAll(firedTrigger.supplies.mapNotNull { supply ->
                    supply.identifier?.let { identifier ->
                        GycSupplyPickupEventRecord(
                            identifier = identifier,
                            quantity = supply.quantity ?: 0,
                            start = currentTimings.started.toGameTime(),
                            end = it.currentMetrics.toGameTime()
                        )
                    }
                })
            }
            is EpisodeEventArtefactsAction -> {
                events.add(
                    GycArtefactPickupEventRecord(
                        identifier = firedTrigger.artefact,
                        start = currentTimings.started.toGameTime(),
                        end = it.currentMetrics.toGameTime()
                    )
                )
            }
            else -> {}
        }

        // Only scene clips on the TimedStory or PerpetualTimedStory channels move
        // lastStoryClipFinishedMetrics forward; all other finished actions carry the previous
        // value over.
        if (firedTrigger is EpisodeEventClipAction) {
            if (firedTrigger.channel == EpisodeEventActionChannel.TimedStory ||
                firedTrigger.channel == EpisodeEventActionChannel.PerpetualTimedStory
            ) {
                isTimedStoryClip = true
            }
        }

        val lastStoryClipFinishedMetrics = if (isTimedStoryClip) {
            it.currentMetrics
        } else {
            it.lastStoryClipFinishedMetrics
        }

        // currentMusicTrack is cleared whenever a music action finishes, before
        // QueueNextMusicTrack is dispatched below.
        it.copy(
            firingActions = it.firingActions - firedTrigger,
            actionTimings = timings,
            lastStoryClipFinishedMetrics = lastStoryClipFinishedMetrics,
            runEvents = it.runEvents + events,
            currentMusicTrack = if (completedMusic) null else it.currentMusicTrack
        )
    } }

    val effects = mutableListOf<Effect<EventQueueActions>>()

    // Here the progress update gets a null id, unlike the fire path, and state() is read after the
    // mutation, so the finished clip is already gone from firingActions.
    if (completedClip) {
        effects.add(
            UpdateClipProgressEffect(
                state(),
                null
            )
        )
    }

    if (completedMusic) {
        effects.add(QueueNextMusicTrack.asEffect())
    }

    // Progress is tagged with the executed action id and whether it was a timed-story clip, and it
    // is recorded only while an episode was current at finish time.
    if (episodeIdentifier != null) {
        effects.add(
            AddProgressActionIdEffect(
                episodeIdentifier!!,
                executedActionId,
                isTimedStoryClip
            )
        )
    }

    // Unlike fireActionsReducer, which joins its effects with concatenate, these follow-ups are
    // combined with merge.
    return if (effects.isEmpty()) {
        noEffect()
    } else {
        effects.merge()
    }
}
