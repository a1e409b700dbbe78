/*
 * Defines the closed set of actions for the active-run screen: user taps, lifecycle signals, debug
 * controls, and results arriving from the run engine, location, music, countdown and content
 * loads. Each action carries its payload as read-only vals. Because the class is sealed, a `when`
 * over ActiveRunAction can be exhaustive, so adding a subclass forces every exhaustive handler to
 * cover it. OnAppear is the only action that also implements ScopedAction, handing over the
 * CoroutineScope it was built with.
 */
package com.dalralix.activerun

import android.location.Location

import androidx.compose.ui.graphics.Color

import com.dalralix.activerun.countdown.CountdownAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsExercise
import com.dalralix.gumyocho.models.music.MusicTrack
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination

import kotlinx.coroutines.CoroutineScope

import kotlin.time.Duration

sealed class ActiveRunAction {

    object Navigated : ActiveRunAction()

    /**
     * The pop-up route is an optional plain string, unlike the typed destination, and defaults to
     * null when a caller gives none.
     */
    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination,
        val destinationRouteToPopUpTo: String? = null
    ) : ActiveRunAction()

    /**
     * The episode id is nullable, so an appear can arrive without one; shouldResume travels
     * alongside it unchanged.
     */
    class OnAppear(
        val episodeId: String?,
        val shouldResume: Boolean,
        override val scope: CoroutineScope
    ) : ActiveRunAction(), ScopedAction

    object OnViewGone : ActiveRunAction()

    object OnViewIsAboutTobeGone : ActiveRunAction()

    /**
     * As a data object, this is the only singleton here whose toString prints its bare name rather
     * than a class-and-hash form.
     */
    data object CountdownInProgress : ActiveRunAction()

    object RunInProgress : ActiveRunAction()

    object OnPlayTapped : ActiveRunAction()

    object OnPauseTapped : ActiveRunAction()

    object OnSkipTapped : ActiveRunAction()

    object OnReplayTapped : ActiveRunAction()

    object EndConfirmed : ActiveRunAction()

    object EndDismissed : ActiveRunAction()

    object OnEndTapped : ActiveRunAction()

    object RunQuit : ActiveRunAction()

    /**
     * The location is the platform android.location.Location type, not the app's GycLocation, and
     * may be null.
     */
    class IsGpsRun(
        val supportsGps: Boolean,
        val lastKnownLocationFromGps: Location?
    ) : ActiveRunAction()

    /**
     * The two counts are plain Ints with no range enforced here.
     */
    class EpisodeClipsStateUpdated(
        val completed: Int,
        val total: Int
    ) : ActiveRunAction()

    class IsTrackingEnabled(
        val isTrackingEnabled: Boolean
    ) : ActiveRunAction()

    class RunEnded(
        val recordId: String
    ) : ActiveRunAction()

    /**
     * Only title and text are required; the defaults describe a non-music item with no exercise,
     * no icon and a transparent icon background.
     */
    class CurrentlyPlayingItem(
        val title: String,
        val text: String?,
        val isMusicTrack: Boolean = false,
        val exercise: NcsExercise? = null,
        val iconIdentifier: Identifier.NcsAsset? = null,
        val iconBackground: Color = Color.Transparent
    ) : ActiveRunAction()

    class ChaseStarted(
        val chase: NcsChase
    ) : ActiveRunAction()

    /**
     * The payload is the general GameCommand type rather than a specific outcome, so a handler
     * must check its concrete kind.
     */
    class ChaseFinished(
        val event: GameCommand
    ) : ActiveRunAction()

    class PrepareAndStartRun(
        val episode: Identifier.NcsDocument,
        val shouldResume: Boolean
    ) : ActiveRunAction()

    /**
     * Carries the same episode and resume flag as PrepareAndStartRun plus the countdown duration.
     */
    class StartCountdownAndPrepareRun(
        val duration: Duration,
        val episode: Identifier.NcsDocument,
        val shouldResume: Boolean
    ) : ActiveRunAction()

    object DoNothing : ActiveRunAction()

    /**
     * Wraps a CountdownAction so the countdown's own actions can travel through this action type.
     */
    class CountdownChildAction(val action: CountdownAction) : ActiveRunAction()

    class CurrentEventIsClip(val playingClip: PlayClip) : ActiveRunAction()

    object NoCurrentEvent : ActiveRunAction()

    /**
     * A null episode is a valid payload, as is a null brand below.
     */
    class EpisodeDetailsReceived(val episode: NcsEpisode?) : ActiveRunAction()

    class EpisodeBrandLoaded(val brand: NcsBrand?) : ActiveRunAction()

    class InternalMusicPlayerStatusChanged(val isEnabled: Boolean) : ActiveRunAction()

    class CurrentMusicTrackChanged(val musicTrack: MusicTrack) : ActiveRunAction()

    class DistanceUnitReceived(val distanceUnit: DistanceUnit) : ActiveRunAction()

    /**
     * A null list is a distinct value from an empty one.
     */
    class LocationsReceived(val locations: List<GycLocation>?) : ActiveRunAction()

    class MetricsReceived(
        val distance: Distance,
        val duration: Duration,
        val pace: Pace,
    ) : ActiveRunAction()

    class RunEngineStatusChanged(val status: GumyochoEngineStatus) : ActiveRunAction()

    object ClearRunningEffects : ActiveRunAction()

    /**
     * This group of click actions and UpdatedDebugPace below make up the debug controls.
     */
    object OnClickIncreaseDistance: ActiveRunAction()

    object OnClickIncreaseDuration: ActiveRunAction()

    object OnClickRandomChase: ActiveRunAction()

    object OnClickDebugIcon: ActiveRunAction()

    object OnClickSkipClip: ActiveRunAction()

    object OnClickIncreasePace: ActiveRunAction()

    object OnClickDecreasePace: ActiveRunAction()

    class UpdatedDebugPace(val debugPace: Pace): ActiveRunAction()
}
