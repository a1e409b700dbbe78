/*
 * Draws the active-run screen from a single ActiveRunViewState: a red header with title, clip
 * progress bar and metrics, a middle area that fills the leftover height, an animated panel for
 * the playing clip, and a bottom row of playback controls. The middle area is chosen in priority
 * order: route map when points exist, else the playing clip's exercise, else the episode image,
 * else an empty box. Nothing here changes state; every tap goes to a callback taken from the view
 * state. The caller must pass a new view state (for example with episodeIsPaused or showEndDialog
 * flipped) for the screen to change. The previews build sample states, one of them using
 * mockedLocations as route points.
 */
package com.dalralix.uitheme

import android.location.Location
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Arrangement.Center
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.googleMapUI.LightMapUI
import com.selbevo.uitheme.R

/**
 * Sample route points for the map preview, each an android Location built with the provider string
 * "gps" and given its latitude, longitude and time through apply.
 */
val mockedLocations = listOf(
    Location("gps").apply {
        latitude = 38.037539
        longitude = 23.746104
        time = 1676945148L
    },
    Location("gps").apply {
        latitude = 38.038494
        longitude = 23.747241
        time = 1676945208L
    },
    Location("gps").apply {
        latitude = 38.038198
        longitude = 23.748732
        time = 1676945268L
    },
    Location("gps").apply {
        latitude = 38.039
        longitude = 23.748732
        time = 16769455L
    },
    Location("gps").apply {
        latitude = 38.038198
        longitude = 23.75
        time = 1676946L
    },
    Location("gps").apply {
        latitude = 38.0386
        longitude = 23.75
        time = 16769465L
    },
    Location("gps").apply {
        latitude = 38.0387
        longitude = 23.75
        time = 16769466L
    },
    Location("gps").apply {
        latitude = 38.039
        longitude = 23.75
        time = 16769469L
    },
    Location("gps").apply {
        latitude = 38.045
        longitude = 23.758
        time = 16769469L
    },
    Location("gps").apply {
        latitude = 38.0455
        longitude = 23.7585
        time = 167694697L
    },
    Location("gps").apply {
        latitude = 38.0456
        longitude = 23.7586
        time = 1676947L
    },
    Location("gps").apply {
        latitude = 38.05
        longitude = 23.7586
        time = 167695L
    },
    Location("gps").apply {
        latitude = 38.051
        longitude = 23.763
        time = 1676956L
    },
    Location("gps").apply {
        latitude = 38.0515
        longitude = 23.765
        time = 1676961L
    }
)

/**
 * Stateless screen root that reads every value and callback from viewState and stacks four
 * sections vertically in a full-size column.
 */
@Composable
fun ActiveRunView(
    modifier: Modifier = Modifier,
    viewState: ActiveRunViewState,
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        horizontalAlignment = CenterHorizontally
    ) {
        // Header block on zrxButtonRed; its top padding is the caller's paddingTop plus a fixed 8
        // dp, so a paddingTop of 24 dp gives 32 dp.
        Column(
            modifier = Modifier
                .background(Color.zrxButtonRed)
                .padding(top = viewState.paddingTop + 8.dp),
            horizontalAlignment = CenterHorizontally
        ) {
            Text(
                text = viewState.title,
                modifier = Modifier,
                style = MaterialTheme.typography.zrxActivityListTitle
            )
            // One progress segment per clip, with the played ones drawn opaque.
            Progress(viewState.numberOfClips, viewState.numberOfPlayedClips)
            // The main metric value and unit go into Metrics' distance slots, and the flag gates
            // the duration and pace row.
            Metrics(
                viewState.distanceAndPaceAreVisible,
                viewState.mainMetricValue,
                viewState.mainMetricUnit,
                viewState.duration,
                viewState.durationUnit,
                viewState.pace,
                viewState.paceUnit
            )
        }
        // The map takes priority, so a playing clip with an exercise is not shown here while any
        // route points exist.
        if (viewState.points.isNotEmpty()) {
            RouteMap(Modifier.weight(1f), viewState.points, viewState.cachedLocation)
        } else {
            // Null when no clip is playing or the playing clip has no exercise.
            val exercise = viewState.playingClip?.exerciseDescription
            val image = viewState.image
            // Branches are checked in order, so an exercise wins over an episode image.
            when {
                exercise != null -> PlayingClipExercise(
                    exercise,
                    Modifier.weight(1f)
                )
                image != null -> EpisodeImage(
                    viewState.brandLogo,
                    viewState.storyIcons,
                    image,
                    Modifier.weight(1f)
                )
                else -> Box(Modifier.weight(1f))
            }
        }

        // Placed between the middle area and the controls; it animates in and out as playingClip
        // becomes non-null or null.
        PlayingClipSectionAnimation(viewState.playingClip)

        // Control block on zrxNearBlack, padded at the bottom by the caller's paddingBottom.
        Column(
            modifier = Modifier
                .background(Color.zrxNearBlack)
                .padding(bottom = viewState.paddingBottom),
            horizontalAlignment = CenterHorizontally
        ) {
            MissionControl(
                viewState.skipButtonIsVisible,
                viewState.episodeIsPaused,
                viewState.onPlayTapped,
                viewState.onPauseTapped,
                viewState.onEndTapped,
                viewState.onReplayTapped,
                viewState.onSkipTapped,
            )
        }
    }
    // The dialog is emitted after the main column, outside it, and appears only while
    // showEndDialog is true; confirming or dismissing only calls back, so the caller must clear
    // the flag.
    if (viewState.showEndDialog) {
        EndRunDialog(viewState.onEndConfirmed, viewState.onEndDismissed)
    }
}

/**
 * Emits its children straight into the caller's layout, with no container of its own. In
 * ActiveRunView that layout is the header column, so the texts stack vertically. The unit
 * arguments are string resource ids resolved with stringResource, so they must name real string
 * resources.
 */
@Composable
fun Metrics(
    distanceAndPaceAreVisible: Boolean,
    distance: String,
    distanceUnit: Int,
    duration: String,
    durationUnit: Int,
    pace: String,
    paceUnit: Int,
) {
    // The main value and its unit are always shown, whatever the visibility flag says.
    Text(
        text = distance,
        modifier = Modifier.padding(top = 20.dp),
        style = MaterialTheme.typography.zrxWebsiteHeroTitle
    )
    Text(
        text = stringResource(distanceUnit),
        modifier = Modifier.padding(bottom = 20.dp),
        style = MaterialTheme.typography.zrxHeroMainContent
    )
    // When the flag is false, both the divider and the whole duration/pace row are left out, not
    // just hidden.
    if (distanceAndPaceAreVisible) {
        Divider(modifier = Modifier.padding(horizontal = 16.dp), color = Color.zrxWhite, thickness = 1.dp)
        // Each inner column has weight 1f, so duration and pace split the row width equally and
        // each sits centred in its half.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 20.dp),
            horizontalArrangement = Center
        ) {
            Column(modifier = Modifier.weight(1f), horizontalAlignment = CenterHorizontally) {
                Text(
                    text = duration,
                    style = MaterialTheme.typography.zrxLargeMetric
                )
                Text(
                    text = stringResource(durationUnit),
                    style = MaterialTheme.typography.zrxHeroMainContent
                )
            }

            Column(modifier = Modifier.weight(1f), horizontalAlignment = CenterHorizontally) {
                Text(
                    text = pace,
                    style = MaterialTheme.typography.zrxLargeMetric
                )
                Text(
                    text = stringResource(paceUnit),
                    style = MaterialTheme.typography.zrxHeroMainContent
                )
            }
        }
    }
}

/**
 * Each bar has weight 1f, so they share the row width equally. Bar i is opaque when i is at most
 * numberOfPlayedClips and half transparent otherwise. With 6 clips and 2 played, bars 1–2 are
 * opaque and bars 3–6 are at 0.5 alpha. A clip count of zero gives an empty range and no bars. A
 * played count at or above the total makes every bar opaque.
 */
@Composable
fun Progress(numberOfClips: Int, numberOfPlayedClips: Int) {
    Row(
        modifier = Modifier
            .padding(top = 16.dp)
            .height(8.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        for (i in 1..numberOfClips) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(horizontal = 1.dp)
                    .alpha(if (i <= numberOfPlayedClips) 1f else 0.5f)
                    .background(Color.White)
            )
        }
    }
}

/**
 * Shows one clip as a row: its icon on the left, then its title and description stacked and
 * centred vertically beside it.
 */
@Composable
fun PlayingClipInfo(playingClip: ClipDescription) {
    Row(
        modifier = Modifier
            .background(Color.zrxNearBlack)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp)
    ) {
        // The icon is a composable lambda, so the clip decides what to draw; this only supplies a
        // 48 dp rounded-corner frame and Crop scaling, which the lambda may use or ignore.
        playingClip.iconPlaying(
            Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(4.dp)),
            ContentScale.Crop
        )

        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterVertically)
        ) {
            Text(
                text = playingClip.title,
                style = MaterialTheme.typography.zrxSubtitle,
            )
            Text(
                text = playingClip.description,
                style = MaterialTheme.typography.zrxVipSalesBullets,
            )
        }
    }
}

/**
 * Stacks three layers in a Box; later children draw on top. The image fills the whole area, the
 * optional brand logo sits at bottom-start, and the story icons sit in a row at bottom-end. Logo
 * and icons are clamped to 48–96 dp wide and 48 dp high, with Fit scaling. A null logo is skipped,
 * and an empty icon list leaves an empty row.
 */
@Composable
fun EpisodeImage(
    brandLogo: (@Composable (Modifier, ContentScale) -> Unit)? = null,
    storyIcons: List<@Composable (Modifier, ContentScale) -> Unit> = emptyList(),
    image: @Composable (Modifier, ContentScale) -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.zrxBlack)
    ) {
        image(Modifier.fillMaxSize(), ContentScale.Crop)
        brandLogo?.invoke(
            Modifier
                .align(Alignment.BottomStart)
                .padding(16.dp)
                .widthIn(min = 48.dp, max = 96.dp)
                .height(48.dp),
            ContentScale.Fit
        )
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp)
                .wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            storyIcons.forEach {
                it.invoke(
                    Modifier
                        .widthIn(min = 48.dp, max = 96.dp)
                        .height(48.dp),
                    ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Scrolls vertically, so a tall exercise image plus text can exceed the weighted height the caller
 * gives it without being cut off.
 */
@Composable
fun PlayingClipExercise(exerciseDescription: ExerciseDescription, modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(Color.zrxBlack),
        horizontalAlignment = Alignment.Start,
    ) {
        // FillWidth stretches the image to the column width and lets its height follow the aspect
        // ratio.
        exerciseDescription.image(Modifier.fillMaxWidth(), ContentScale.FillWidth)
        // The two padding calls add up, giving 16 dp above and 20 dp on each side.
        Text(
            text = exerciseDescription.title,
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 20.dp)
                .align(CenterHorizontally),
            style = MaterialTheme.typography.zrxActivityListTitle
        )
        Text(
            text = exerciseDescription.description,
            modifier = Modifier
                .padding(top = 10.dp, bottom = 16.dp)
                .padding(horizontal = 20.dp)
                .align(CenterHorizontally),
            style = MaterialTheme.typography.zrxHeroMainContent
        )
    }
}


/**
 * Forwards the modifier, the points, a fixed true argument and the cached location to LightMapUI.
 */
@Composable
fun RouteMap(modifier: Modifier, points: List<Location>, cachedLocation: Location? = null) {
    LightMapUI(modifier, points, true, cachedLocation = cachedLocation)
}

/**
 * Lays out three parts in a row. The left part is a weighted sub-row with Replay and an optional
 * Skip button. The middle is a fixed 70 dp round play/pause button. The right part is a weighted
 * End button. Both sides have weight 1f, so the middle button stays centred whether or not Skip is
 * shown.
 */
@Composable
fun MissionControl(
    skipButtonIsVisible: Boolean,
    episodeIsPaused: Boolean,
    onPlayTapped: () -> Unit,
    onPauseTapped: () -> Unit,
    onEndTapped: () -> Unit,
    onReplayTapped: () -> Unit,
    onSkipTapped: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp, horizontal = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each side icon's touch area is 28 + 2×12 = 52 dp. With Top alignment, the 9 dp top
        // padding centres that area against the 70 dp middle button: (70 − 52) / 2 = 9.
        Row(modifier = Modifier
            .weight(1f)
            .padding(top = 9.dp)) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = CenterHorizontally
            ) {
                // Clip comes before clickable, so the ripple is round. Padding comes after
                // clickable, so the 12 dp ring is part of the tap target.
                Image(
                    painter = painterResource(id = R.drawable.ic_baseline_replay_24),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { onReplayTapped() }
                        .padding(12.dp)
                        .size(28.dp)
                )
                Text(
                    text = "Replay",
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.zrxDetail
                )
            }
            // With Skip hidden, Replay's weighted column takes the whole left half.
            if (skipButtonIsVisible) {
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_baseline_skip_next_24),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable { onSkipTapped() }
                            .padding(12.dp)
                            .size(28.dp)
                    )
                    Text(
                        text = "Skip",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxDetail
                    )
                }
            }
        }
        // The horizontal padding is applied before size, so the button takes up 70 + 2×16 = 102 dp
        // of width. The clip, background and click area cover only the 70 dp circle.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .size(70.dp)
                .clip(CircleShape)
                .background(Color.zrxBlueFrench)
                .clickable {
                    // One tap target serves both actions. The icon below reads the same flag, so a
                    // paused episode shows play and calls onPlayTapped, and a playing one shows
                    // pause and calls onPauseTapped.
                    if (episodeIsPaused) onPlayTapped() else onPauseTapped()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = CenterHorizontally
        ) {
            if (episodeIsPaused) {
                Image(
                    painter = painterResource(id = R.drawable.ic_baseline_play_arrow_24),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_baseline_pause_24),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp)
                )
            }
        }
        // Weighted like the left group, with the same 9 dp offset, so End lines up with Replay and
        // Skip.
        Column(
            modifier = Modifier.weight(1f).padding(top = 9.dp),
            horizontalAlignment = CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_baseline_stop_24),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { onEndTapped() }
                    .padding(12.dp)
                    .size(28.dp)
            )
            Text(
                text = "End",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxDetail
            )
        }
    }
}

/**
 * Shows or hides the playing-clip panel with an animation, keeping the previous clip's content
 * visible while the panel animates out.
 */
@Composable
fun PlayingClipSectionAnimation(playingClip: ClipDescription?) {
    // The enter offset is given in pixels, so the density turns 40 dp into pixels; at a density of
    // 2 the panel starts 80 px above its place.
    val density = LocalDensity.current
    // The placeholder clip has empty text and an icon that draws nothing. While playingClip is
    // null the panel is not visible, so the placeholder is only shown if no clip has arrived yet.
    val lastNotNullClip = remember {
            mutableStateOf(ClipDescription(
                title = "",
                description = "",
                exerciseDescription = null,
                iconPlaying = { _, _ -> }
            ))
    }
    // Keeps the last shown clip so the exit animation still has content
    playingClip?.let {
        lastNotNullClip.value = it
    }
    // Visibility follows playingClip directly. On entry the panel slides down from above, expands
    // from its top edge and fades in from 0.3 alpha; on exit it uses the default slide, shrink and
    // fade.
    AnimatedVisibility(
        visible = playingClip != null,
        enter = slideInVertically(initialOffsetY = {
            -with(density) { 40.dp.roundToPx() }
        })
                + expandVertically(
            expandFrom = Alignment.Top
        ) + fadeIn(
            initialAlpha = 0.3f
        ),
        exit = slideOutVertically() + shrinkVertically() + fadeOut()
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Reads the remembered clip, not the parameter, which is null while the exit animation
            // runs.
            PlayingClipInfo(lastNotNullClip.value)
            Divider(modifier = Modifier
                .background(Color.zrxNearBlack)
                .padding(horizontal = 16.dp),
                color = Color.zrxGrayDivider, thickness = 1.dp)
        }
    }
}

@Composable
fun EndRunDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The dismiss request and the cancel button both call onDismiss, and only the OK button calls
    // onConfirm.
    ZrxTheme.AlertDialog(
        title = R.string.alert_message_stop_mission_title,
        description = R.string.activeRun_stopAlertMessage,
        onDismissRequest = onDismiss,
        confirmButtonText = R.string.global_ok,
        onConfirmButtonClick = onConfirm,
        dismissButtonText = R.string.global_cancel,
        onDismissButtonClick = onDismiss
    )
}

/**
 * Empty points and no playing clip, with an image lambda that draws nothing, so the middle shows a
 * blank EpisodeImage. The flag is false, so only the main metric appears, and 2 of 6 progress bars
 * are opaque.
 */
@Preview
@Composable
fun ActiveRunPreview() {
    ZrxTheme.Theme {
        ActiveRunView(
            viewState = ActiveRunViewState(
                title = "01 MISSION TITLE",
                numberOfClips = 6,
                numberOfPlayedClips = 2,
                duration = "18:12",
                durationUnit = R.string.activeRun_metric_duration_title,
                mainMetricUnit = R.string.activeRun_metric_distance_title,
                pace = "12.7",
                paceUnit = R.string.activeRun_metric_pace_title,
                mainMetricValue = "2.6",
                distanceAndPaceAreVisible = false,
                skipButtonIsVisible = false,
                episodeIsPaused = false,
                image = {
                    _, _ -> }
            )
        )
    }
}

/**
 * Sets points to mockedLocations, so the middle shows the route map. Duration and pace are shown,
 * and 3 of 6 bars are opaque.
 */
@Preview
@Composable
fun ActiveRunMapPreview() {
    ZrxTheme.Theme {
        ActiveRunView(
            viewState = ActiveRunViewState(
                title = "01 MISSION TITLE",
                numberOfClips = 6,
                numberOfPlayedClips = 3,
                duration = "18:12",
                durationUnit = R.string.activeRun_metric_duration_title,
                mainMetricUnit = R.string.activeRun_metric_distance_title,
                pace = "12.7",
                paceUnit = R.string.activeRun_metric_pace_title,
                mainMetricValue = "2.6",
                distanceAndPaceAreVisible = true,
                skipButtonIsVisible = false,
                episodeIsPaused = false,
                image = {
                    _, _ -> },
                points = mockedLocations
            )
        )
    }
}

/**
 * The points are empty and the playing clip has an exercise, so the middle shows
 * PlayingClipExercise. The clip panel is visible, Skip is shown, and 4 of 6 bars are opaque.
 */
@Preview
@Composable
fun ActiveRunExercisePreview() {
    ZrxTheme.Theme {
        ActiveRunView(
            viewState = ActiveRunViewState(
                title = "01 MISSION TITLE",
                numberOfClips = 6,
                numberOfPlayedClips = 4,
                duration = "18:12",
                durationUnit = R.string.activeRun_metric_duration_title,
                mainMetricUnit = R.string.activeRun_metric_distance_title,
                pace = "12.7",
                paceUnit = R.string.activeRun_metric_pace_title,
                mainMetricValue = "2.6",
                distanceAndPaceAreVisible = true,
                skipButtonIsVisible = true,
                episodeIsPaused = false,
                image = {
                    _, _ -> },
                playingClip = ClipDescription(
                    title = "CLIP 1 TITLE",
                    description = "CLIP 1 DESCRIPTION",
                    exerciseDescription = ExerciseDescription(
                        title = "Exercise 1",
                        description = "DO THIS NOW",
                        image = {
                                _, _ -> }
                    ),
                    iconPlaying = { modifier, _ ->
                        Image(painter = painterResource(id = R.drawable.ic_baseline_headphones_24),
                            colorFilter = ColorFilter.tint(Color.zrxPrimary),
                            contentDescription = "",
                            modifier = modifier
                                .padding(8.dp),
                            contentScale = ContentScale.Inside
                        )}
                )
            )
        )
    }
}

/**
 * Renders the controls alone, outside ZrxTheme.Theme, with Skip visible and the episode playing,
 * so the middle button shows pause; every callback does nothing.
 */
@Preview
@Composable
fun MissionControlPreview() {
    MissionControl(
        true,
        false,
        {},
        {},
        {},
        {},
        {}
    )
}
