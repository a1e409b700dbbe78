/*
 * Drives the active-run screen as a reducer. Each ActiveRunAction either copies ActiveRunState
 * through a small extension function, starts an effect, or does both. OnAppear binds the run
 * service connection held in the Koin scope "activeRunScopeId" and merges its engine-state stream
 * with settings and content-repository flows. Those flows produce follow-up actions such as
 * metrics, locations, episode and engine-status updates, which are fed back into this reducer.
 * User taps look up the same connection from that scope and call it inside an effect. Chase, clip
 * and music events all end up as CurrentlyPlayingItem, which builds the event card.
 */
package com.dalralix.activerun

import android.content.Context
import android.location.Location

import com.dalralix.activerun.countdown.CountdownAction
import com.dalralix.activerun.countdown.CountdownState
import com.dalralix.activerun.service.ActiveRunService
import com.dalralix.activerun.service.ActiveRunServiceConnection
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import com.dalralix.gumyocho.runengine.gameDriver.ChaseFailure
import com.dalralix.gumyocho.runengine.gameDriver.ChaseSuccess
import com.dalralix.gumyocho.runengine.tracking.PaceBasedTrackingType
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.cancelEffect
import com.dalralix.kmmposable.cancellable
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxGraphs
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView
import com.selbevo.uitheme.R

import java.util.Locale
import java.util.UUID

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import timber.log.Timber

class ActiveRunReducer: BaseReducer<ActiveRunState, ActiveRunAction>(), AnalyticsContract, KoinComponent {

    /**
     * Screen name required by AnalyticsContract; logScreenView is called each time OnAppear builds
     * the observation flow.
     */
    override val screenName = "ActiveRunView"

    /**
     * Cancellation tag. Only the stop-run effect built in cancellableConnect carries it, and
     * ClearRunningEffects cancels by this id when the view goes away.
     */
    private val onViewGoneEffectId = "ActiveRunReducerEffectId"

    /**
     * Used only to resolve the string and plural resources shown on chase event cards.
     */
    internal val context: Context by inject()

    /**
     * Routes each action. State changes go through the Mutable helpers, while effects either emit
     * further actions (asEffect, Effect flows) or run a call through fireAndForget without
     * mutating state here. Any action not matched falls through to noEffect.
     */
    override fun reduceTraced(
        state: Mutable<ActiveRunState>,
        action: ActiveRunAction
    ): Effect<ActiveRunAction> = when (action) {
        is ActiveRunAction.OnAppear -> Effect { observeRunState(state, action) }
        is ActiveRunAction.IsGpsRun -> state.mutateWithoutEffects { applyGpsRun(action) }
        is ActiveRunAction.IsTrackingEnabled -> state.mutateWithoutEffects { trackingEnabled(action) }
        is ActiveRunAction.InternalMusicPlayerStatusChanged -> state.mutateWithoutEffects { applyMusicPlayerStatus(action) }
        is ActiveRunAction.ChaseStarted -> state.mutateWithEffect({ applyChaseStarted(action) },
            { chaseStartedEffect(action) }
        )
        is ActiveRunAction.ChaseFinished -> state.mutateWithEffect({ clearChase() },
            { chaseFinishedEffect(action) }
        )
        is ActiveRunAction.CurrentEventIsClip -> Effect { observeCurrentEventClip(action) }
        is ActiveRunAction.CurrentlyPlayingItem -> state.mutateWithoutEffects { currentEventInfoState(action) }
        // Clears the event card only when no chase is active, so chase cards survive clip and
        // track changes until the chase finishes.
        ActiveRunAction.NoCurrentEvent -> state.mutateWithoutEffects { clearCurrentEvent() }
        is ActiveRunAction.EpisodeDetailsReceived -> state.mutateWithEffect({ episodeDetailsState(action) },
            Effect { episodeDetailsFlow(action) }
        )
        is ActiveRunAction.EpisodeBrandLoaded -> state.mutateWithoutEffects { episodeBrandState(action) }
        is ActiveRunAction.EpisodeClipsStateUpdated -> state.mutateWithoutEffects { clipsStateUpdated(action) }
        is ActiveRunAction.LocationsReceived -> state.mutateWithoutEffects { locationsReceived(action) }
        is ActiveRunAction.MetricsReceived -> state.mutateWithoutEffects { metricsReceived(action) }
        is ActiveRunAction.PrepareAndStartRun -> {
            // The connection is resolved while the action is reduced, so the suspend effect keeps
            // a reference to that instance even if the scope is closed afterwards.
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            suspend {
                connection.prepareAndStart(action)
            }.asEffect()
        }
        is ActiveRunAction.StartCountdownAndPrepareRun -> {
            // Uses the same per-action connection lookup as PrepareAndStartRun; both the
            // connection and the action with its parameters go to the helper.
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            suspend {
                startCountdownAndPrepareRunEffect(connection, action)
            }.asEffect()
        }
        // Despite the helper's name, this only raises the end-confirmation dialog flag; nothing
        // stops until EndConfirmed arrives.
        ActiveRunAction.OnEndTapped -> state.mutateWithoutEffects { setLoadingTrue() }
        // Hides the dialog and starts the stop-run effect tagged with onViewGoneEffectId, so
        // leaving the screen while stopping cancels it through ClearRunningEffects.
        ActiveRunAction.EndConfirmed -> state.mutateWithEffect({ clearLoading() }, { cancellableConnect() })
        // Dismissal only hides the dialog; the run itself is left untouched.
        ActiveRunAction.EndDismissed -> state.mutateWithoutEffects { clearLoading() }
        // Pause, play, skip and replay each resolve the connection at reduce time and mutate no
        // state here. What the screen shows changes only through the engine-state flows observed
        // since OnAppear.
        ActiveRunAction.OnPauseTapped -> {
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { pauseEffect(connection) }
        }
        ActiveRunAction.OnPlayTapped -> {
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { resumeEffect(connection) }
        }
        is ActiveRunAction.RunEngineStatusChanged -> state.mutateWithoutEffects { engineStatusChanged(action) }
        ActiveRunAction.OnSkipTapped -> {
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { skipMusicTrackEffect(connection) }
        }
        ActiveRunAction.OnReplayTapped -> {
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { replayClipEffect(connection) }
        }
        // Teardown order matters. Fetching from a closed Koin scope throws, so the connection is
        // unbound while the scope is still open. Only after that is the scope closed and the two
        // follow-up actions emitted.
        ActiveRunAction.OnViewIsAboutTobeGone -> {
            val scope = getKoin().getScope("activeRunScopeId")
            scope.get<ActiveRunServiceConnection>().unbindService()
            scope.close()
            // ClearRunningEffects is emitted before OnViewGone, so any pending stop-run effect is
            // cancelled first.
            asEffect(listOf(
                ActiveRunAction.ClearRunningEffects,
                ActiveRunAction.OnViewGone,
            ))
        }
        ActiveRunAction.ClearRunningEffects -> cancelEffect(onViewGoneEffectId)
        is ActiveRunAction.CountdownChildAction -> {
            // Only five countdown actions are handled here; every other countdown action yields
            // noEffect.
            when(action.action) {
                is CountdownAction.OnAppear -> state.mutateWithoutEffects { countdownReset() }
                // Quit hands a flow collector to quitRunFlowEffect, which emits the resulting
                // actions, and leaves countdown state untouched.
                CountdownAction.OnQuitTapped -> connectEffect()
                // Skip hides the countdown at once and starts the run flow. This reaches the same
                // visible end state that RunInProgress produces when the countdown finishes
                // normally.
                CountdownAction.OnSkipTapped -> state.mutateWithEffect({ clearFlags() }, { connectFlowInner() })
                // A natural finish is routed through RunInProgress, which hides the countdown
                // overlay.
                CountdownAction.CountDownFinished -> ActiveRunAction.RunInProgress.asEffect()
                is CountdownAction.OnViewGone -> state.mutateWithoutEffects { resetCountdown() }
                else -> noEffect()
            }
        }
        // The saved run opens as a just-ended workout (logged and saved to Health Connect) in place of the run screen
        is ActiveRunAction.RunEnded -> ActiveRunAction.NavigateToDestination(
            ZrxMainDestination.WorkoutScreen(action.recordId, saveToHealthConnect = true), ZrxGraphs.ACTIVE_RUN_GRAPH
        ).asEffect()
        is ActiveRunAction.NavigateToDestination -> state.mutateWithoutEffects { navigateToDestination(action) }
        is ActiveRunAction.Navigated -> state.mutateWithoutEffects { clearNavigation() }
        //Debug Menu
        is ActiveRunAction.OnClickIncreaseDistance -> {
            // The debug menu actions below resolve the connection per action, like the playback
            // controls. Distance and duration are added in fixed steps, for example one minute per
            // duration tap.
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { addDistanceEffect(connection) }
        }
        is ActiveRunAction.OnClickIncreaseDuration -> {
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { connection.addDuration(1.minutes) }
        }
        is ActiveRunAction.OnClickSkipClip -> {
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { connection.skipPlayingClip() }
        }
        is ActiveRunAction.OnClickRandomChase -> {
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { connection.startRandomChase() }
        }
        is ActiveRunAction.OnClickIncreasePace -> {
            // Debug pace step. It starts from the debug target pace if the engine reported one,
            // otherwise from the measured pace, and adds 10 seconds per kilometre. For example,
            // 5:00/km becomes 5:10/km.
            val pace = state().let {
                it.debugTargetPace ?: it.pace
            }.getDuration(1.toDistance(DistanceUnit.KILOMETERS))
                .plus(10.seconds)
                .let { Pace(it, 1.toDistance(DistanceUnit.KILOMETERS)) }
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { connection.updatePace(pace) }
        }
        is ActiveRunAction.OnClickDecreasePace -> {
            // Same step in the other direction, clamped at zero so the duration never goes
            // negative. For example, 0:06/km becomes 0:00/km, not -0:04/km.
            val pace = state().let {
                it.debugTargetPace ?: it.pace
            }.getDuration(1.toDistance(DistanceUnit.KILOMETERS))
                .minus(10.seconds)
                .let { if(it <= Duration.ZERO) Duration.ZERO else it }
                .let { Pace(it, 1.toDistance(DistanceUnit.KILOMETERS)) }
            val connection = getKoin().getScope("activeRunScopeId")
                .get<ActiveRunServiceConnection>()
            fireAndForget { connection.updatePace(pace) }
        }
        is ActiveRunAction.UpdatedDebugPace -> state.mutateWithoutEffects { debugPaceUpdated(action) }
        is ActiveRunAction.OnClickDebugIcon -> state.mutateWithoutEffects { toggleDebugOptions() }
        // Reached from CountDownFinished through its effect; hides the countdown overlay.
        ActiveRunAction.RunInProgress -> state.mutateWithoutEffects { clearFlags() }
        // Shows the countdown overlay. countDownState itself is set only by the countdown's
        // OnAppear.
        ActiveRunAction.CountdownInProgress -> state.mutateWithoutEffects { markFlagTrue() }
        is ActiveRunAction.CurrentMusicTrackChanged -> {
            // Music tracks reuse the event card. A null artist or title becomes an empty string,
            // the third argument marks the card as a music track, and no icon identifier is set.
            ActiveRunAction.CurrentlyPlayingItem(
                action.musicTrack.artist.orEmpty(),
                action.musicTrack.title.orEmpty(),
                true,
                iconIdentifier = null
            ).asEffect()
        }
        is ActiveRunAction.DistanceUnitReceived -> state.mutateWithoutEffects { applyDistanceUnit(action) }
        else -> noEffect()
    }

    /**
     * Runs once per OnAppear. It logs the screen view, records whether the service was already
     * running before binding, binds the connection, and returns one merged flow whose actions feed
     * back into this reducer. Every source derived from runEngineState is narrowed with
     * distinctUntilChanged (locations by list size only), so engine updates that do not touch a
     * field emit nothing for it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeRunState(
        state: Mutable<ActiveRunState>,
        action: ActiveRunAction
    ): Flow<ActiveRunAction> {
        logScreenView()
        // Read before bindService below, so it reflects whether the service was running before
        // this screen bound to it.
        val serviceRunning = ActiveRunService.isServiceRunning
        val settingsInteractor = get<SettingsInteractor>()
        val activeRunClient = getKoin().getScope("activeRunScopeId").get<ActiveRunClient>()
        val activeRunServiceConnection = getKoin().getScope("activeRunScopeId")
            .get<ActiveRunServiceConnection>().apply { bindService() }
        // Location lists count as unchanged while their size stays the same
        val locationsFlow = activeRunServiceConnection.runEngineState.map { it.locations }
            .distinctUntilChanged { old, new -> old.size == new.size }
        // The sources are merged with no ordering between them. Locations arrive first as a single
        // list, then onCompletion collects the de-duplicated flow again to pick up later size
        // changes. Missing clip progress is reported as 0 of 0. Pace is forwarded only under
        // pace-based tracking, where it feeds the debug pace buttons.
        return merge(
            settingsInteractor.trackingSettingsFlow.map { it.isEnabled }.map { ActiveRunAction.IsTrackingEnabled(it) },
            activeRunServiceConnection.runEngineState.map { it.currentEpisode?.episode?.identifier }.distinctUntilChanged()
                .flatMapLatest { episodeIdentifier ->
                    val repository = get<NcsDocumentRepository>()
                    // flatMapLatest drops the previous episode's repository subscription whenever
                    // the identifier changes. A null identifier emits a single
                    // EpisodeDetailsReceived(null), which clears the episode from state.
                    val episodeFlow: Flow<NcsEpisode?> = if (episodeIdentifier != null) {
                        // Documents that are not an NcsEpisode map to null instead of failing the
                        // cast.
                        repository.select(episodeIdentifier).map { it as? NcsEpisode }
                    } else {
                        flowOf(null)
                    }
                    episodeFlow.map { ActiveRunAction.EpisodeDetailsReceived(it) }
                },
            // A GPS run reports the last known fix, where the map starts before the first location
            TrackingModeFlow(settingsInteractor.trackingSettingsFlow).map { it == GycTrackingMode.GPS }
                .distinctUntilChanged()
                .flatMapLatest { isGps ->
                    IsGpsRunFlow(if (isGps) callbackFlow { emitLastLocation(this@ActiveRunReducer) } else emptyFlow<Location>(), isGps)
                },
            settingsInteractor.interfaceSettingsFlow.map { it.distanceUnit }.map { ActiveRunAction.DistanceUnitReceived(it) },
            InternalMusicPlayerStatusFlow(InternalMusicEnabledFlow(settingsInteractor.musicSettingsFlow)),
            activeRunServiceConnection.runEngineState.map { it.engineStatus }
                .distinctUntilChanged()
                .map { ActiveRunAction.RunEngineStatusChanged(it) },
            locationsFlow.take(1)
                .onCompletion { emitAll(locationsFlow) }
                .map { ActiveRunAction.LocationsReceived(it) },
            activeRunServiceConnection.runEngineState.map { Triple(it.metrics.distance, it.metrics.duration, it.metrics.pace) }
                .distinctUntilChanged()
                .map { ActiveRunAction.MetricsReceived(it.first, it.second, it.third) },
            activeRunServiceConnection.runEngineState.map { it.episodeClipProgress }
                .distinctUntilChanged()
                .map { ActiveRunAction.EpisodeClipsStateUpdated(total = it?.total ?: 0, completed = it?.completed ?: 0) },
            activeRunServiceConnection.runEngineState.mapNotNull { (it.settings.trackingType as? PaceBasedTrackingType)?.pace }
                .distinctUntilChanged()
                .map { ActiveRunAction.UpdatedDebugPace(it) },
            ActiveRunActionFlow(activeRunServiceConnection.runEngineState.map { it.firingGameCommands }
                .distinctUntilChanged(), activeRunClient, state, this)
        ).onStart {
            // onStart runs before any merged source is collected, so resolveOnAppear acts first,
            // using the pre-bind serviceRunning value.
            if (action is ActiveRunAction.OnAppear) {
                resolveOnAppear(action, serviceRunning, activeRunServiceConnection, settingsInteractor)
            }
        }
    }

    /**
     * Drops countdown state when the countdown view goes away; countdownReset installs a fresh
     * CountdownState when it appears again.
     */
    private fun ActiveRunState.resetCountdown() =
        copy(countDownState = null)

    private fun ActiveRunState.markFlagTrue() =
        copy(countdownIsVisible = true)

    private fun ActiveRunState.applyDistanceUnit(action: ActiveRunAction.DistanceUnitReceived) =
        copy(distanceUnit = action.distanceUnit)

    private fun ActiveRunState.applyGpsRun(action: ActiveRunAction.IsGpsRun) =
        copy(
            isGpsRun = action.supportsGps,
            cachedLocation = action.lastKnownLocationFromGps
        )

    private fun ActiveRunState.applyMusicPlayerStatus(action: ActiveRunAction.InternalMusicPlayerStatusChanged) =
        copy(internalMusicPlayerIsEnabled = action.isEnabled)

    /**
     * The cast holds because this helper is called only for ChaseStarted.
     */
    private fun ActiveRunState.applyChaseStarted(action: ActiveRunAction) =
        copy(currentChase = (action as ActiveRunAction.ChaseStarted).chase)

    /**
     * Builds the chase card from the chase title in the device locale. When that locale has no
     * title, it falls back to the generic chase annotation string. The card uses a speed-up
     * heading and the chase's icon.
     */
    private fun ActiveRunState.chaseStartedEffect(
        action: ActiveRunAction
    ): Effect<ActiveRunAction> {
        val chaseAction = action as ActiveRunAction.ChaseStarted
        return ActiveRunAction.CurrentlyPlayingItem(
            text = chaseAction.chase.title.value(Locale.getDefault())
                ?: context.getString(R.string.runLogs_route_chaseAnnotation),
            title = context.getString(R.string._todo_speedUp),
            iconIdentifier = chaseAction.chase.icon,
        ).asEffect()
    }

    private fun ActiveRunState.clearChase() =
        copy(currentChase = null)

    /**
     * On success, shows the chase's default title and success label, each falling back to the
     * chase annotation string. On failure, the heading is the supplies-lost plural formatted with
     * the count, or an empty string when the count is null. Any other event emits NoCurrentEvent,
     * which clears the card because clearChase has already nulled the chase.
     */
    private fun ActiveRunState.chaseFinishedEffect(
        action: ActiveRunAction
    ): Effect<ActiveRunAction> {
        val finishedAction = action as ActiveRunAction.ChaseFinished
        return when (finishedAction.event) {
            is ChaseSuccess -> ActiveRunAction.CurrentlyPlayingItem(
                text = finishedAction.event.chase.title.default
                    ?: context.getString(R.string.runLogs_route_chaseAnnotation),
                title = finishedAction.event.chase.labelSuccess?.default
                    ?: context.getString(R.string.runLogs_route_chaseAnnotation),
                iconIdentifier = finishedAction.event.chase.icon,
            )
            is ChaseFailure -> ActiveRunAction.CurrentlyPlayingItem(
                text = finishedAction.event.chase.title.default
                    ?: context.getString(R.string.runLogs_route_chaseAnnotation),
                title = finishedAction.event.numberOfSuppliesDropped?.let {
                    context.resources.getQuantityString(
                        R.plurals.suppliesLost_plural_format,
                        it,
                        it
                    )
                }.orEmpty(),
                iconIdentifier = finishedAction.event.chase.icon,
            )
            else -> ActiveRunAction.NoCurrentEvent
        }.asEffect()
    }

    /**
     * A clip with an exercise looks it up in the repository, and non-exercise documents map to
     * null. A clip without an exercise emits a single null. CurrentlyPlayingItemFlow turns either
     * case into card actions.
     */
    private fun observeCurrentEventClip(
        action: ActiveRunAction
    ): Flow<ActiveRunAction> {
        val repository = get<NcsDocumentRepository>()
        val clipAction = action as ActiveRunAction.CurrentEventIsClip
        val exercise = clipAction.playingClip.exercise
        val exerciseFlow: Flow<NcsExercise?> = if (exercise != null) {
            repository.select(exercise).map { it as? NcsExercise }
        } else {
            flow { emit(null) }
        }
        return CurrentlyPlayingItemFlow(exerciseFlow, clipAction, this)
    }

    /**
     * A null text means no card: currentEventInfo becomes null whatever the other fields hold.
     * Otherwise the text becomes the card description and the title its heading.
     */
    private fun ActiveRunState.currentEventInfoState(
        action: ActiveRunAction
    ): ActiveRunState {
        val currentEventAction = action as ActiveRunAction.CurrentlyPlayingItem
        val mappedCurrentEvent = currentEventAction.text?.let {
            CurrentEventInfo(
                title = currentEventAction.title,
                description = it,
                exercise = currentEventAction.exercise,
                isMusicTrack = currentEventAction.isMusicTrack,
                iconIdentifier = currentEventAction.iconIdentifier,
                iconBackground = currentEventAction.iconBackground
            )
        }
        return copy(currentEventInfo = mappedCurrentEvent)
    }

    private fun ActiveRunState.clearCurrentEvent(): ActiveRunState {
        return if (currentChase == null) { //Don't clear current event if there is a chase showing
            copy(currentEventInfo = null)
        } else this
    }

    private fun ActiveRunState.episodeDetailsState(action: ActiveRunAction) =
        copy(episode = (action as ActiveRunAction.EpisodeDetailsReceived).episode)

    /**
     * Logs the mission start when the flow is built, then loads the brand. The name is split at
     * the first dash only, so "ab-cd-ef" gives "ab" and "cd-ef". With no dash, split[1] throws,
     * the catch logs it, and no event is sent. A missing brand emits one EpisodeBrandLoaded(null).
     */
    private fun episodeDetailsFlow(
        action: ActiveRunAction
    ): Flow<ActiveRunAction> {
        val detailsAction = action as ActiveRunAction.EpisodeDetailsReceived
        try {
            detailsAction.episode?.identifier?.zpName?.let { zpName ->
                val split = zpName.split("-", limit = 2)
                logAnalyticsEvent(
                    AnalyticsEvents.Episode.EpisodeStarted.MISSION_STARTED,
                    params = listOf(split[0], split[1])
                )
            }
        } catch (exc: Exception) {
            Timber.d(exc)
        }
        val brand = detailsAction.episode?.brand
        val repository = get<NcsDocumentRepository>()
        return if (brand != null) {
            repository.select(brand)
                .map { it as? NcsBrand }
                .map { ActiveRunAction.EpisodeBrandLoaded(it) }
        } else {
            flow {
                emit(ActiveRunAction.EpisodeBrandLoaded(null))
            }
        }
    }

    private fun ActiveRunState.episodeBrandState(action: ActiveRunAction) =
        copy(brand = (action as ActiveRunAction.EpisodeBrandLoaded).brand)

    /**
     * Both counts are replaced outright on each update; each is 0 when the engine reports no clip
     * progress.
     */
    private fun ActiveRunState.clipsStateUpdated(action: ActiveRunAction) =
        (action as ActiveRunAction.EpisodeClipsStateUpdated).run {
            copy(
                totalNumberOfClips = total,
                finishedClipsCount = completed
            )
        }

    /**
     * Each recorded point becomes an Android Location with provider "gps" carrying only latitude,
     * longitude and timestamp. A null list clears the points.
     */
    private fun ActiveRunState.locationsReceived(action: ActiveRunAction) =
        (action as ActiveRunAction.LocationsReceived).locations?.map {
            Location("gps").apply {
                latitude = it.latitude
                longitude = it.longitude
                time = it.epochMillisTimestamp
            }
        }.orEmpty().let { copy(points = it) }

    /**
     * Distance, duration and pace are written together, as the single triple the observer
     * de-duplicated.
     */
    private fun ActiveRunState.metricsReceived(action: ActiveRunAction) =
        (action as ActiveRunAction.MetricsReceived).run {
            copy(
                distance = distance,
                duration = duration,
                pace = pace,
            )
        }

    private fun ActiveRunState.setLoadingTrue() = copy(showEndDialog = true)

    private fun ActiveRunState.clearLoading() = copy(showEndDialog = false)

    private fun ActiveRunState.cancellableConnect(): Effect<ActiveRunAction> {
        val connection = getKoin().getScope("activeRunScopeId").get<ActiveRunServiceConnection>()
        return suspend { stopRunEffect(connection) }
            .asEffect()
            .cancellable(onViewGoneEffectId)
    }

    private fun ActiveRunState.clearFlags() = copy(
        countdownIsVisible = false,
    )
    /**
     * Only Started and Resumed count as running; every other status value shows the episode as
     * paused.
     */
    private fun ActiveRunState.engineStatusChanged(action: ActiveRunAction) =
        (action as ActiveRunAction.RunEngineStatusChanged).run {
            copy(episodeIsPaused = status != GumyochoEngineStatus.Started &&
                    status != GumyochoEngineStatus.Resumed)
        }

    private fun ActiveRunState.countdownReset() = copy(countDownState = CountdownState())

    /**
     * Quit and skip both resolve the connection when the effect is built and pass the flow
     * collector to the helper, which emits the resulting actions.
     */
    private fun connectEffect(): Effect<ActiveRunAction> = Effect {
        val runEngineService =
            getKoin().getScope("activeRunScopeId").get<ActiveRunServiceConnection>()
        flow { quitRunFlowEffect(runEngineService, this) }
    }

    private fun connectFlowInner(): Effect<ActiveRunAction> = Effect {
        val runEngineService =
            getKoin().getScope("activeRunScopeId").get<ActiveRunServiceConnection>()
        flow { startRunFlowEffect(runEngineService, this) }
    }

    /**
     * Stores a one-shot navigation request; Navigated clears both fields so the request is not
     * acted on twice.
     */
    private fun ActiveRunState.navigateToDestination(
        action: ActiveRunAction
    ) = (action as ActiveRunAction.NavigateToDestination).run {
        copy(
            destinationToNavigateTo = destinationRoute,
            destinationRouteToPopUpTo = destinationRouteToPopUpTo
        )
    }

    private fun ActiveRunState.clearNavigation() = copy(
        destinationToNavigateTo = null,
        destinationRouteToPopUpTo = null
    )

    /**
     * Keeps the engine's pace-based target so the debug buttons step from it instead of from the
     * measured pace.
     */
    private fun ActiveRunState.debugPaceUpdated(
        action: ActiveRunAction
    ) = copy(debugTargetPace = (action as ActiveRunAction.UpdatedDebugPace).debugPace)

    private fun ActiveRunState.toggleDebugOptions() = copy(showDebugOptions = !showDebugOptions)

    private fun ActiveRunState.trackingEnabled(
        action: ActiveRunAction
    ) = copy(isTrackingEnabled = (action as ActiveRunAction.IsTrackingEnabled).isTrackingEnabled)
}
