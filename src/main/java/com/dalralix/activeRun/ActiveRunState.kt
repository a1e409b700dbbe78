package com.dalralix.activerun

import android.location.Location
import com.dalralix.activerun.countdown.CountdownState
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.models.ZrxMainDestination
import kotlin.time.Duration

/**
 * Every property has a default, so ActiveRunState() is a valid starting state, and since all
 * fields are val, any change needs a new instance such as copy(). countdownIsVisible and
 * distanceUnit default to null, so readers must handle null separately from false or a set unit.
 */
data class ActiveRunState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val episode: NcsEpisode? = null,
    val brand: NcsBrand? = null,
    val distance: Distance = Distance.ZERO,
    val duration: Duration = Duration.ZERO,
    val pace: Pace = Pace.ZERO,
    val currentEventInfo: CurrentEventInfo? = null,
    val points: List<Location> = emptyList(),
    val episodeIsPaused: Boolean = false,
    val countdownIsVisible: Boolean? = null,
    val countDownState: CountdownState? = null,
    val distanceUnit: DistanceUnit? = null,
    val totalNumberOfClips: Int = 0,
    val finishedClipsCount: Int = 0,
    val currentChase: NcsChase? = null,
    val showEndDialog: Boolean = false,
    val internalMusicPlayerIsEnabled: Boolean = false,
    val showDebugOptions: Boolean = false,
    val debugTargetPace: Pace? = null,
    val isGpsRun: Boolean = false,
    val cachedLocation: Location? = null,
    val isTrackingEnabled: Boolean = false,
)
