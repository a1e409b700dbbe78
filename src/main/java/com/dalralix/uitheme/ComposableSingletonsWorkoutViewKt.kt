/*
 * Holds ready-made composable lambdas that preview the workout screen and its parts.
 * workoutContent builds a WorkoutView from a fixed WorkoutViewState filled with sample text,
 * metrics, collectibles and timeline events, and takes its pictures from the image lambdas further
 * down. workoutPreview hosts it in a Scaffold, which supplies the padding. editMetricDialogPreview
 * shows an EditMetricDialog built from a sample decimal value. The other members are (Modifier,
 * ContentScale) or (Dp) lambdas that each draw one drawable or icon, and every member is an
 * internal var, so reassigning one changes what later compositions draw.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * As an object, its property initialisers run once, top to bottom, the first time any member is
 * accessed, and the same lambda instances are then shared by every caller in the module.
 */
object `ComposableSingletons$WorkoutViewKt` {

    /**
     * workoutBackgroundImage, asgardianBloomImage and the other image lambdas are declared below
     * this one, but they are read only inside the lambda body. That body runs at composition,
     * after the object has finished initialising, so none of them is seen as null. The five
     * metrics share one label, value and unit and differ only in colour. The bare {} and null
     * arguments at the end of the state fill positional parameters, so their order must match the
     * WorkoutViewState constructor.
     */
    internal var workoutContent: @Composable (PaddingValues) -> Unit =
        @Composable { it ->
            WorkoutView(
                zrxTheme = ZrxTheme,
                modifier = Modifier.padding(it),
                0.dp,
                0.dp,
                viewState = WorkoutViewState(
                    backgroundImage = workoutBackgroundImage,
                    iconImage = workoutIconImage,
                    speedPoints = emptyList(),
                    markerPoints = emptyList(),
                    title = "A Lost Child",
                    datesInfo = "Thu 23 May 2019, 10:13 PM - 10:59 PM",
                    metrics = listOf(
                        WorkoutMetric(
                            "Distance",
                            value = "234.87",
                            units = "km",
                            Color.Green
                        ),
                        WorkoutMetric(
                            "Distance",
                            value = "234.87",
                            units = "km",
                            Color.Cyan
                        ),
                        WorkoutMetric(
                            "Distance",
                            value = "234.87",
                            units = "km",
                            Color.Yellow
                        ),
                        WorkoutMetric(
                            "Distance",
                            value = "234.87",
                            units = "km",
                            Color.Red
                        ),
                        WorkoutMetric(
                            "Distance",
                            value = "234.87",
                            units = "km",
                            Color.Magenta
                        )
                    ),
                    topSpeedBars = listOf("6.41 \"" to 6.41, "7.26 \"" to 7.26, "8.01 \"" to 8.01),
                    isUpselled = true,
                    upsellCta = "Upgrade to Zombies, Run! membership",
                    upsellContent = "Unlock all 500+ missions and game modes. Play any time, ad-free.",
                    trainingPlanIncluded = TrainingPlanIncluded(
                        ctaUnselected = "Include in 5K Expert Training Plan",
                        nextActivity = "Day 1: Run for 30 min",
                        isIncluded = true
                    )
                    {},
                    leaderboardIncluded = LeaderboardIncluded(false) {},
                    workoutCollectibles = listOf(
                        WorkoutCollectible(
                            "",
                            image = asgardianBloomImage,
                            name = "Asgardian Bloom",
                            description = "Rūna gave you this just before you left Earth... what could it mean?"
                        ),
                        WorkoutCollectible(
                            "",
                            image = anotherArtefactImage,
                            name = "Another artefact",
                            description = "Here's a short description"
                        )
                    ),
                    workoutTimelineEvents = listOf(
                        WorkoutTimelineEvent(
                            startTime = "10:13 PM",
                            image = startedMissionEventImage,
                            title = "Started S1 M4",
                            subtitle = "Lay of the Land"
                        ),
                        WorkoutTimelineEvent(
                            startTime = "+0 min",
                            image = storyClipEventImage,
                            title = "Story clip",
                            subtitle = "Who's On The Bike?"
                        )
                    ),
                    isZrxWorkout = true,
                    canDeleteSplash = false,
                    canDelete = false,
                    onDeleteWorkout = {},
                    onStartEditMode = {},
                    onShowEditSplash = {},
                    onUpdateWorkoutTitleAttempt = {},
                    onOpenMaps = {},
                    onShowConnectHealthSplash = {},
                    onShowUpgradeSplash = {},
                    onClickLeaderboard = {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    null,
                    null,
                    null
                )
            )
        }

    /**
     * Scaffold passes its inner PaddingValues to the content lambda, which is how
     * workoutContent receives its padding.
     */
    internal var workoutPreview: @Composable () -> Unit =
        @Composable {
            // Passing workoutContent itself, and not a fresh lambda, means that a reassignment of
            // workoutContent made before this preview composes is picked up here.
            Scaffold(content = workoutContent)
        }

    /**
     * Draws the hulc_icon drawable with a null content description, so accessibility services
     * treat it as decorative; its size, placement and scaling come entirely from the caller's
     * modifier and contentScale.
     */
    internal var `lambda$88708643`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, contentScale ->
            Image(
                painterResource(R.drawable.hulc_icon),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }

    /**
     * The body is identical to the lambda above: hulc_icon, caller's modifier and scale, no
     * description.
     */
    internal var `lambda$1427472066`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, contentScale ->
            Image(
                painterResource(R.drawable.hulc_icon),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }

    /**
     * The second parameter is named crop but is just the ContentScale the caller passes, so any
     * scale mode works, not only cropping.
     */
    internal var `lambda$640120407`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * Same body as the icon_walk lambda above; the caller's modifier and scale pass straight
     * through.
     */
    internal var `lambda$425291254`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * Previews the metric-editing dialog with one picker per part of a dotted decimal string.
     */
    internal var editMetricDialogPreview: @Composable () -> Unit =
        @Composable {
            val value = "34.29"
            // Kotlin's split(".") takes a literal dot, not a regex. For "34.29" this gives ["34",
            // "29"], so picker 0 shows "34" with units "." and picker 1 shows "29" with units
            // "kilometers". Each picker offers the same 100 choices, "0" through "99". A value
            // with no dot would give a single picker labelled "." only.
            val picker = value.split(".").mapIndexed { index, section ->
                EditPicker(
                    value = section,
                    units = if (index == 0) "." else "kilometers",
                    data = (0..99).map { it.toString() }.toList()
                )
            }
            // The trailing lambda is empty, so whatever the dialog reports through it is dropped
            // in this preview.
            EditMetricDialog("TEST", listOfPickers = picker) {}
        }

    /**
     * icon_walk again, with the caller's modifier and scale passed through unchanged.
     */
    internal var `lambda$2089196144`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * Same icon_walk body as the lambdas above.
     */
    internal var `lambda$1721479317`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * Same icon_walk body; the crop parameter is whatever ContentScale the caller supplies.
     */
    internal var `lambda$_1607925162`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * Same icon_walk body, no content description.
     */
    internal var `lambda$_458930045`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * Draws activity_rectangle_1 with the caller's modifier and scale; the body matches
     * workoutBackgroundImage.
     */
    internal var `lambda$_438060994`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, contentScale ->
            Image(
                painterResource(R.drawable.activity_rectangle_1),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }

    /**
     * background is appended after the caller's modifier, so the magenta fills the area left by
     * the caller's own size and padding and shows through any transparent pixels of hulc_icon.
     */
    internal var `lambda$1397781853`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, contentScale ->
            Image(
                painterResource(R.drawable.hulc_icon),
                contentDescription = null,
                modifier = modifier.background(Color.Magenta),
                contentScale = contentScale
            )
        }

    /**
     * The ContentScale argument is ignored, so Image falls back to its default, ContentScale.Fit,
     * whatever the workout screen passes for collectible images.
     */
    internal var asgardianBloomImage: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, _ ->
            Image(
                painterResource(R.drawable.icon_fivek),
                contentDescription = null,
                modifier = modifier
            )
        }

    /**
     * Like asgardianBloomImage, this ignores the requested scale and draws icon_walk with Image's
     * default Fit scaling.
     */
    internal var anotherArtefactImage: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, _ ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
            )
        }

    /**
     * The image for the "Started" timeline event in workoutContent; it honours the scale the
     * timeline row asks for.
     */
    internal var startedMissionEventImage: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * The image for the story-clip timeline event; its body is the same as
     * startedMissionEventImage.
     */
    internal var storyClipEventImage: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, crop ->
            Image(
                painterResource(R.drawable.icon_walk),
                contentDescription = null,
                modifier = modifier,
                contentScale = crop
            )
        }

    /**
     * The backdrop handed to WorkoutViewState as backgroundImage; the view decides the modifier
     * and scale, for example a crop to fill a header.
     */
    internal var workoutBackgroundImage: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, contentScale ->
            Image(
                painterResource(R.drawable.activity_rectangle_1),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }

    /**
     * The icon handed to WorkoutViewState as iconImage. The magenta background sits behind the
     * drawable and covers the area set by the caller's modifier chain.
     */
    internal var workoutIconImage: @Composable (Modifier, ContentScale) -> Unit =
        @Composable { modifier, contentScale ->
            Image(
                painterResource(R.drawable.hulc_icon),
                contentDescription = null,
                modifier = modifier.background(Color.Magenta),
                contentScale = contentScale
            )
        }

    /**
     * Takes only a size, not a modifier, so callers cannot add padding or alignment to this image.
     * They can only choose the square edge length.
     */
    internal var vectorImage: @Composable (Dp) -> Unit =
        @Composable {
                // The Dp sets both width and height through Modifier.size, so 24.dp yields a 24 by
                // 24 box with the vector scaled by Image's default Fit.
                it: Dp ->
            Image(
                painterResource(R.drawable.vector),
                contentDescription = null,
                modifier = Modifier.size(it)
            )
        }

    /**
     * Draws the Material outlined Info icon at a caller-chosen square size, tinted with
     * Color.ZrxWhite and without a content description.
     */
    internal var infoIcon: @Composable (Dp) -> Unit =
        @Composable {
                // Modifier.size(it) makes the icon it by it; the icon's own default size is not
                // used.
                it: Dp ->
            Icon(
                Icons.Outlined.Info,
                contentDescription = null,
                modifier = Modifier.size(it),
                tint = Color.ZrxWhite
            )
        }

    /**
     * Draws fill_536 with the caller's modifier and scale; the parameters are typed explicitly
     * here, but the signature matches the other image lambdas.
     */
    internal var `lambda$902566759`: @Composable (Modifier, ContentScale) -> Unit =
        @Composable {
                iconModifier: Modifier, contentScale: ContentScale
            ->
            Image(
                painterResource(R.drawable.fill_536),
                contentDescription = null,
                modifier = iconModifier,
                contentScale = contentScale
            )
        }

    /**
     * The body is empty, so invoking this emits no UI and takes no layout space.
     */
    internal var `lambda$1203763401`: @Composable () -> Unit =
        @Composable {

        }
}
