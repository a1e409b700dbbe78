/*
 * Holds a snapshot of an active run and maps it into the view state the run screen draws.
 * ActiveRunState is an immutable data class. mapToViewState, a composable extension, reads it
 * together with the device inset heights and the default locale. It builds composable image
 * lambdas for the playing clip, brand, story icons and banner, formats distance, time and pace as
 * strings, and passes the UI callbacks through unchanged into ActiveRunViewState. A home workout
 * swaps the main metric from distance to elapsed time and hides distance and pace.
 */
package com.dalralix.activerun

import android.icu.text.DecimalFormat
import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalralix.activerun.countdown.CountdownState
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsIcon
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.format
import com.dalralix.models.toSecMinHour
import com.dalralix.uitheme.ActiveRunViewState
import com.dalralix.uitheme.ClipDescription
import com.dalralix.uitheme.ExerciseDescription
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.dalralix.uitheme.zrxDarkCharcoal
import com.selbevo.uitheme.R
import java.util.Locale
import kotlin.time.Duration

/**
 * Every field has a default, so ActiveRunState() describes a run with no episode, zero metrics and
 * flags off. countdownIsVisible and distanceUnit default to null rather than to false or to a
 * unit, and the mapping below treats a null unit as kilometres.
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

@Composable
fun ActiveRunState.mapToViewState(
    onPlayTapped: () -> Unit,
    onPauseTapped: () -> Unit,
    onEndTapped: () -> Unit,
    onReplayTapped: () -> Unit,
    onSkipTapped: () -> Unit,
    onEndConfirmed: () -> Unit,
    onEndDismissed: () -> Unit,
    onClickIncreaseDistance: () -> Unit,
    onClickIncreaseTime: () -> Unit,
    onClickSkipClip: () -> Unit,
    onClickRandomChase: () -> Unit,
    onClickIncreasePace: () -> Unit,
    onClickDecreasePace: () -> Unit,
    onClickDebugIcon: () -> Unit
): ActiveRunViewState {

    // Top and bottom paddings come from the device's status bar and bottom navigation heights, so
    // the screen content clears both.
    val topMargin: Dp = deviceStatusBarHeight()
    val additionalBottomMargin: Dp = deviceBottomNavigationHeight()
    val currentLocale = Locale.getDefault()
    // Title is resolved for the default locale and falls back to an empty string when there is no
    // episode or no title.
    val titlePlayer = this.episode?.title?.value(currentLocale) ?: ""
    // Both counts are copied unchecked; nothing here keeps finishedClipsCount at or below
    // totalNumberOfClips.
    val numberOfClips = this.totalNumberOfClips
    val runsClipCounter = this.finishedClipsCount

    // clipDescription is null whenever there is no current event, so the view gets no playing-clip
    // section.
    val clipDescription = this.currentEventInfo?.let { eventInfo ->
        val description = eventInfo.description
        // With a remote icon identifier, the icon is loaded as an H75 WEBP asset drawn over the
        // event's own iconBackground colour. Without one, a local drawable is shown on dark
        // charcoal: the music icon for a music track, otherwise the clip shape.
        val contentIcon: @Composable (Modifier, ContentScale) -> Unit = eventInfo.iconIdentifier?.let {
            @Composable { modifier: Modifier, contentScale: ContentScale ->
                ImageLoaderView(
                    descriptor = ImageAssetDescriptor(
                        identifier = it,
                        sizeProfile = ImageSizeProfile.H75,
                        format = NcsImageFormat.WEBP
                    ),
                    modifier = modifier.background(eventInfo.iconBackground),
                    contentScale = contentScale
                )
            }
        } ?: run {
            // Fallback to vector icon if no remote asset identifier is available
            @Composable { modifier: Modifier, _: ContentScale ->
                Icon(
                    painter = painterResource(
                        id = if (eventInfo.isMusicTrack) R.drawable.icon_music else R.drawable.playing_clip_shape
                    ),
                    contentDescription = null,
                    modifier = modifier
                        .background(Color.zrxDarkCharcoal)
                        .padding(vertical = 8.dp),
                    tint = Color.White
                )
            }
        }
        // exerciseDescription is built only when the event carries an exercise, and its artwork
        // loads at full width rather than H75.
        ClipDescription(
            title = eventInfo.title,
            description = description,
            exerciseDescription = eventInfo.exercise?.let { exercise ->

                ExerciseDescription(
                    title = exercise.title,
                    description = exercise.body,
                    image = { modifier, contentScale ->
                        ImageLoaderView(
                            descriptor = ImageAssetDescriptor(
                                identifier = exercise.artwork,
                                sizeProfile = ImageSizeProfile.FULL_WIDTH,
                                format = NcsImageFormat.WEBP
                            ),
                            modifier = modifier,
                            contentScale = contentScale
                        )
                    }
                )
            },
            iconPlaying = contentIcon
        )
    }

    // brandLogo is null when there is no brand or the brand has no icon, letting the view omit the
    // logo.
    val brandContent: (@Composable (Modifier, ContentScale) -> Unit)? = this.brand?.icon?.let { assetIdentifier ->

        { modifier, contentScale ->
            ImageLoaderView(
                descriptor = ImageAssetDescriptor(
                    identifier = assetIdentifier,
                    sizeProfile = ImageSizeProfile.H75,
                    format = NcsImageFormat.WEBP
                ),
                modifier = modifier,
                contentScale = contentScale
            )
        }
    }
    // One lambda per episode icon, in the episode's list order. This gives an empty list, never
    // null, when the episode or its icons are missing.
    val iconContents = episode?.icons?.map { iconResponse: NcsIcon ->
        @Composable {modifier: Modifier, contentScale: ContentScale ->
            ImageLoaderView(
                descriptor = ImageAssetDescriptor(
                    identifier = iconResponse.artwork,
                    sizeProfile = ImageSizeProfile.H75,
                    format = NcsImageFormat.WEBP
                ),
                modifier = modifier,
                contentScale = contentScale
            )
        }
    } ?: emptyList()
    // Banner image is loaded at full width and is null when the episode has no banner.
    val bannerContent: (@Composable (Modifier, ContentScale) -> Unit)? = this.episode?.banner?.let { assetIdentifier ->

        { modifier, contentScale ->
            ImageLoaderView(
                descriptor = ImageAssetDescriptor(
                    identifier = assetIdentifier,
                    sizeProfile = ImageSizeProfile.FULL_WIDTH,
                    format = NcsImageFormat.WEBP
                ),
                modifier = modifier,
                contentScale = contentScale
            )
        }
    }
    // A home workout shows elapsed time as the main metric. Any other run, including one with no
    // episode, shows distance in the chosen unit, with kilometres when the unit is null. The
    // pattern "0.00" always writes two fraction digits, so 3.456 would appear as 3.46.
    val distance: String = if (this.episode?.isHomeWorkout == true) {
        this.duration.toSecMinHour()
    } else {
        this.distance.format(this.distanceUnit ?: DistanceUnit.KILOMETERS, DecimalFormat("0.00"))
    }

    // Label mirrors the metric branch above. A home workout gets the time label even though the
    // value string is a duration.
    val distanceUnitDesc: Int = if (this.episode?.isHomeWorkout == true) {
        R.string.global_time
    } else {
        // A metric unit, or a null one, picks the kilometre label; any other unit picks
        // miles.
        if (this.distanceUnit?.isMetric() != false) {
            R.string.global_unit_kilometres
        } else {
            R.string.global_unit_miles
        }
    }

    // Elapsed time is always formatted here as well, so a home workout shows the duration twice:
    // as main metric and as the time field.
    val currentDuration: String = this.duration.toSecMinHour()
    val durationName: Int = R.string.global_time

    // Pace is expressed per the chosen unit, again with kilometres when none is set.
    val currentPace: String = this.pace.toSecMinHour(this.distanceUnit ?: DistanceUnit.KILOMETERS)
    val paceName: Int = R.string.global_pace

    val points: List<Location> = this.points
    val isPaused: Boolean = this.episodeIsPaused
    // The skip button is shown only when the internal music player is enabled.
    val isInternalMusicPlayerEnabled: Boolean = this.internalMusicPlayerIsEnabled
    // Distance and pace are visible only when tracking is on and the run is not a home workout. A
    // null episode or null flag counts as not a home workout, so isHomeWorkout=true hides them
    // even with tracking enabled.
    val isTrackingEnabled: Boolean = (this.episode?.isHomeWorkout?.not() ?: true) && this.isTrackingEnabled
    // A null unit counts as metric, matching the kilometre label chosen above.
    val isMetric: Boolean = this.distanceUnit?.isMetric() ?: true
    val showEndDialog: Boolean = this.showEndDialog

    val showDebugOptions: Boolean = this.showDebugOptions

    // The map is supported only for GPS runs; cachedLocation is passed along unchanged for it.
    val isInGpsRun: Boolean = this.isGpsRun
    val cachedLocation: Location? = this.cachedLocation
    // With no distance unit this is an empty string, unlike the other fields, which default to
    // kilometres. Otherwise the elvis belongs to the else branch: the debug target pace is used if
    // set, else the current pace, both in that unit.
    val debugPace = if (distanceUnit == null) "" else this.debugTargetPace?.toSecMinHour(distanceUnit)
        ?: this.pace.toSecMinHour(distanceUnit)
    // Field names shift here: mainMetricValue receives the distance-or-time string and supportsMap
    // receives isGpsRun.
    return ActiveRunViewState(
        paddingTop = topMargin,
        paddingBottom = additionalBottomMargin,
        title = titlePlayer,
        numberOfClips = numberOfClips,
        numberOfPlayedClips = runsClipCounter,
        playingClip = clipDescription,
        brandLogo = brandContent,
        storyIcons = iconContents,
        image = bannerContent,
        mainMetricValue = distance,
        mainMetricUnit = distanceUnitDesc,
        duration = currentDuration,
        durationUnit = durationName,
        pace = currentPace,
        paceUnit = paceName,
        points = points,
        episodeIsPaused = isPaused,
        skipButtonIsVisible = isInternalMusicPlayerEnabled,
        distanceAndPaceAreVisible = isTrackingEnabled,
        onPlayTapped = onPlayTapped,
        onPauseTapped = onPauseTapped,
        onEndTapped = onEndTapped,
        onReplayTapped = onReplayTapped,
        onSkipTapped = onSkipTapped,
        distanceUnitsIsKm = isMetric,
        showEndDialog = showEndDialog,
        onEndConfirmed = onEndConfirmed,
        onEndDismissed = onEndDismissed,
        showDebugOptions = showDebugOptions,
        onClickIncreaseDistance = onClickIncreaseDistance,
        onClickIncreaseTime = onClickIncreaseTime,
        onClickSkipClip = onClickSkipClip,
        onClickRandomChase = onClickRandomChase,
        onClickIncreasePace = onClickIncreasePace,
        onClickDecreasePace = onClickDecreasePace,
        onClickDebugIcon = onClickDebugIcon,
        supportsMap = isInGpsRun,
        cachedLocation = cachedLocation,
        debugPace = debugPace
    )
}
