/*
 * Bundles the values and callbacks for a running-session view into one immutable state object,
 * including text metrics, clip progress, map points, composable image slots and debug actions.
 * Callers build it once and change it with copy(), which the data class provides.
 */
package com.dalralix.uitheme

import android.location.Location
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Nine fields have no default and must always be given. These are the title, both clip counts, the
 * three metric value and unit pairs, and the three visibility or paused flags. Every callback
 * defaults to a no-op, and image slots default to null or an empty list. Equality compares the
 * lambda fields by reference. So two states holding freshly created but identical lambdas are not
 * equal.
 */
data class ActiveRunViewState(
    val paddingTop: Dp = 0.dp,
    val paddingBottom: Dp = 0.dp,
    val title: String,
    val numberOfClips: Int,
    val numberOfPlayedClips: Int,
    val playingClip: ClipDescription? = null,
    val brandLogo: @Composable ((Modifier, ContentScale) -> Unit)? = null,
    val storyIcons: List<@Composable ((Modifier, ContentScale) -> Unit)> = emptyList(),
    val image: @Composable ((Modifier, ContentScale) -> Unit)? = null,
    val mainMetricValue: String,
    val mainMetricUnit: Int,
    val duration: String,
    val durationUnit: Int,
    val pace: String,
    val paceUnit: Int,
    val points: List<Location> = emptyList(),
    val supportsMap: Boolean = false,
    val cachedLocation: Location? = null,
    val episodeIsPaused: Boolean,
    val skipButtonIsVisible: Boolean,
    val distanceAndPaceAreVisible: Boolean,
    val onPlayTapped: () -> Unit = {},
    val onPauseTapped: () -> Unit = {},
    val onEndTapped: () -> Unit = {},
    val onReplayTapped: () -> Unit = {},
    val onSkipTapped: () -> Unit = {},
    val distanceUnitsIsKm: Boolean = true,
    val showEndDialog: Boolean = false,
    val onEndConfirmed: () -> Unit = {},
    val onEndDismissed: () -> Unit = {},
    val showDebugOptions: Boolean = false,
    val onClickIncreaseDistance: () -> Unit = {},
    val onClickIncreaseTime: () -> Unit = {},
    val onClickSkipClip: () -> Unit = {},
    val onClickRandomChase: () -> Unit = {},
    val onClickIncreasePace: () -> Unit = {},
    val onClickDecreasePace: () -> Unit = {},
    val onClickDebugIcon: () -> Unit = {},
    val debugPace: String = "",
)
