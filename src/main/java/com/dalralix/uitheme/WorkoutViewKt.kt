/*
 * Builds shared pieces of the workout screen and previews that render them with fixed sample data.
 * MoreDetailsSection is a generic tappable row. It passes a sizing modifier and a content scale
 * into an icon slot, so each caller draws its own image inside a fixed box. MembershipSection
 * fills that slot with a stock icon and adds a test tag. EditMetricDialogSingle keeps the typed
 * text in local Compose state and reports it only when the dialog is dismissed. The remaining
 * functions are previews that feed mock state, splits, collectibles and timeline events into the
 * screen's composables.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.dalralix.models.utils.isDigitsOnlyAndNotEmpty

// Tappable row with an icon, a title, a description and a trailing arrow, followed by a divider.
@Composable
fun MoreDetailsSection(
    modifier: Modifier,
    icon: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied to the outer column, so padding or tags cover both the row
    // and the divider, while the click target covers only the row.
    Column(modifier) {
        Row(modifier = Modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
            // The icon slot gets a 36 by 56 dp box with ContentScale.Inside, which shrinks a
            // larger image to fit but never enlarges a smaller one.
            icon(Modifier.width(36.dp).height(56.dp), ContentScale.Inside)
            // weight(1f) gives the text column all leftover width, which keeps the arrow at the
            // end; a long description is cut to two lines with an ellipsis.
            Column(modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f)) {
                Text(title, style = MaterialTheme.typography.zrxSmallTitle)
                Text(
                    description,
                    Modifier.padding(top = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.zrxSubtitle,
                )
            }
            // The arrow has no content description, so accessibility services skip it and read
            // only the title and description.
            Icon(Icons.Default.KeyboardArrowRight, null, Modifier.size(20.dp), tint = Color.zrxGraySubtitle)
        }
        ZrxTheme.Divider(modifier = Modifier.padding(top = 16.dp))
    }
}

// Details row for the membership upgrade, tagged for UI tests.
@Composable
fun MembershipSection(
    modifier: Modifier,
    title: String,
    description: String,
    onClick: () -> Unit
) = MoreDetailsSection(
    modifier = modifier.testTag(TAG_WORKOUT_UPGRADE),
    icon = { modifier, contentScale ->
        Image(
            imageVector = Icons.Default.Autorenew,
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    },
    title = title,
    description = description,
    onClick = onClick,
)

/**
 * Shows an edit dialog for one whole-number metric and calls onEditValueDismissed exactly when the
 * dialog is dismissed, with either the parsed Int or null.
 */
@Composable
fun EditMetricDialogSingle(
    title: String,
    value: String,
    onEditValueDismissed: (Int?) -> Unit,
    label: String?
) {
    // remember has no key, so value seeds the text only on first composition; a new value passed
    // later does not replace what the user typed.
    var state by remember { mutableStateOf(value) }
    // Reports the entered number, or null when the text is not a valid number
    val onEditValueComplete = remember(onEditValueDismissed) {
        {
            // state is read when the lambda runs, not when it is remembered, so the cached lambda
            // sees the latest text; if the check passes but the digits exceed Int range,
            // toIntOrNull still yields null.
            if (state.isDigitsOnlyAndNotEmpty()) {
                onEditValueDismissed(state.toIntOrNull())
            } else {
                onEditValueDismissed(null)
            }
        }
    }
    // Remembered once so the same lambda instance is passed on every recomposition; each keystroke
    // writes state, which recomposes the dialog with the new text.
    val onValueChanged = remember { { text: String -> state = text } }

    // Dismissal is the only path that reports a result; a null label is shown as an empty label.
    ZrxTheme.EditTextDialog(
        title = title,
        value = state,
        valueLabel = label ?: "",
        onDismissRequest = onEditValueComplete,
        onValueChange = onValueChanged
    )
}

@Preview
@Composable
fun WorkoutViewPreview() {
    // Renders the full screen inside the theme so themed typography and colors resolve; the sample
    // state comes from MockWorkout.
    Theme(ZrxTheme) {
        WorkoutView(
            modifier = Modifier,
            paddingTop = 0.dp,
            paddingBottom = 0.dp,
            viewState = MockWorkout(MockSplits(), MockWorkoutMetrics("Total Work", miles = 3.0, watts = 420)),
        )
    }
}

// Plain preview data for WorkoutViewPreview.
private fun MockSplits() = listOf("9:41" to 581.0, "9:12" to 552.0)

/**
 * Values are turned into text by string templates, so miles = 3.0 shows as "3.0" and watts = 420
 * as "420", both drawn in white.
 */
private fun MockWorkoutMetrics(title: String, miles: Double, watts: Int) =
    listOf(WorkoutMetric("Distance", "$miles", "mi", Color.White), WorkoutMetric(title, "$watts", "W", Color.White))

/**
 * Every callback is a no-op and all three pickers are null, so the preview draws the screen with
 * the upgrade row shown but reacts to no input.
 */
private fun MockWorkout(splits: List<Pair<String, Double>>, metrics: List<WorkoutMetric>) = WorkoutViewState(
    imageBackground = null, storyIcon = null, speedPoints = emptyList(), splitMarkerPoints = emptyList(),
    title = "Lay of the Land", time = "10:13 PM", metrics = metrics, splits = splits, showUpgrade = true,
    upgradeTitle = "Upgrade", upgradeDescription = "Unlock every mission", collectibles = emptyList(),
    timelineEvents = emptyList(), distanceUnitsIsKm = false, showDeleteDialog = false, editModeEnabled = false,
    onClickUploadToHealthConnect = {}, onClickMap = {}, onclickUpgrade = {}, onCollectibleSelected = {},
    onBackArrowClicked = {}, onClickEdit = {}, onClickDelete = {}, onDeleteClicked = {}, onDismissClicked = {},
    onClickDistance = {}, onClickDuration = {}, onClickSteps = {}, onClickShareWorkout = {},
    editDurationPicker = null, editDistancePicker = null, editStepsPicker = null,
)

@Preview(showBackground = true, backgroundColor = 0xFF25252E)
@Composable
fun CollectiblesPreview() {
    // Each description repeats one sentence seven times to show how the section lays out long
    // text.
    CollectiblesSection(
        modifier = Modifier,
        collectibles = listOf(
            WorkoutCollectible(
                id = "",
                icon = { _, _ -> Image(painter = painterResource(R.drawable.collectible1), contentDescription = null) },
                title = "TEST title",
                description = "This is a test description. ".repeat(7)
            ),
            WorkoutCollectible(
                id = "",
                icon = { _, _ -> Image(painter = painterResource(R.drawable.collectible2), contentDescription = null) },
                title = "TEST title",
                description = "This is a test description. ".repeat(7)
            )
        ),
        onCollectibleSelected = {},
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF25252E)
@Composable
fun SplitsSectionPreview() {
    // A single split is enough to preview the section with its "Mile" unit label.
    SplitsSection(modifier = Modifier.padding(0.dp),
        splits = listOf(
            "34.56\"" to 34.45
        ), unitText = "Mile"
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF25252E)
@Composable
fun SplitSectionPreview() {
    // Renders one split bar on its own with a fixed label and progress.
    SplitSection(value = "test", progress = 50f)
}

@Preview
@Composable
fun TimelinePreview() {
    // The first event carries a clock time and the second a relative offset, showing both
    // timestamp styles in one timeline.
    TimeLineSection(
        modifier = Modifier, timelineEvents = listOf(
            WorkoutTimelineEvent(
                "10:13 PM",
                { _, _ -> Image(painter = painterResource(R.drawable.play_circle), contentDescription = null) },
                "Started S1 M4",
                "Lay of the Land"
            ),
            WorkoutTimelineEvent(
                "+0 min",
                { _, _ -> Image(painter = painterResource(R.drawable.video), contentDescription = null) },
                "Story clip",
                "Who's On The Bike?"
            )
        )
    )
}

@Preview
@Composable
fun EditDialogPreview() {
    Theme(ZrxTheme) {
        // Starts with "320" and a null label, which the dialog shows as a blank label; the result
        // passed on dismiss is ignored.
        EditMetricDialogSingle("Test", "320", {}, null)
    }
}

@Preview
@Composable
fun TimelineEntryPreview() {
    // Passes two clip images as the fifth argument, so the entry is previewed with its clip row
    // filled.
    TimelineEntry(
        modifier = Modifier, timelineEvent = WorkoutTimelineEvent(
            "+0 min",
            { _, _ -> Image(painter = painterResource(R.drawable.video), contentDescription = null) },
            "Story clip",
            "Who's On The Bike?",
            listOf(
                { _, _ -> Image(painter = painterResource(R.drawable.clip1), contentDescription = null) },
                { _, _ -> Image(painter = painterResource(R.drawable.clip2), contentDescription = null) }
            )
        )
    )
}

@Preview
@Composable
fun TimelineEntryEmptyPreview() {
    // Leaves out the clip list that TimelineEntryPreview passes, so the same entry is previewed
    // without clips.
    TimelineEntry(
        modifier = Modifier,
        timelineEvent = WorkoutTimelineEvent(
            timeStamp = "+0 min",
            image = { _, _ -> Image(painter = painterResource(R.drawable.not_image), contentDescription = null) },
            title = "Story clip",
            info = "Who's On The Bike?"
        )
    )
}
