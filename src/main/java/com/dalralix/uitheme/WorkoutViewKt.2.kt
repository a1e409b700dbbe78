/*
 * Provides a single-number edit dialog and Compose previews of the workout screen's parts.
 * EditMetricDialogSingle keeps the typed text in local state, passes it to
 * ZrxTheme.EditTextDialog, and reports an Int or null once editing completes. The other functions
 * are previews that fill WorkoutView, its sections and the edit dialog with mock data and drawable
 * images, wrapped in Theme(ZrxTheme) where the component needs it.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.models.utils.isDigitsOnlyAndNotEmpty

@Composable
fun EditMetricDialogSingle(
    title: String,
    value: String,
    onEditValueDismissed: (Int?) -> Unit,
    label: String?
) {
    // The text is seeded from value only on first composition. remember has no key, so a later
    // change to value does not reset what the user typed.
    var state by remember { mutableStateOf(value) }
    // Reports the entered number, or null when the text is not a valid number
    val onEditValueComplete = remember(onEditValueDismissed) {
        {
            // Text that passes the check can still give null. For example, "99999999999" exceeds
            // Int range, so toIntOrNull returns null and the caller receives null.
            if (state.isDigitsOnlyAndNotEmpty()) {
                onEditValueDismissed(state.toIntOrNull())
            } else {
                onEditValueDismissed(null)
            }
        }
    }
    // Keyless remember keeps one lambda across recompositions. Because it writes through the state
    // delegate, each edit triggers a recomposition that passes the new text back in as
    // initialValue.
    val onValueChanged = remember { { text: String -> state = text } }

    // A null label becomes an empty string, because the dialog needs a non-null label.
    ZrxTheme.EditTextDialog(
        title = title,
        initialValue = state,
        label = label ?: "",
        onEditValueComplete = onEditValueComplete,
        onValueChanged = onValueChanged
    )
}

@Preview
@Composable
fun WorkoutViewPreview() {
    Theme(ZrxTheme) {
        // Every callback is a no-op, so dragging clips or editing metrics does nothing in the
        // preview.
        WorkoutView(
            workout = MockWorkout(),
            splits = MockSplits(),
            metrics = MockWorkoutMetrics("Total Work", miles = 3.0, watts = 420),
            metricData = MockWorkoutMetricData(),
            onClipDragStart = {},
            onMetricsUpdate = {}
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF25252E)
@Composable
fun CollectiblesPreview() {
    // Both collectibles share an empty id and the same title. The description is seven copies of
    // one sentence, long enough to show how long text wraps.
    CollectiblesSection(
        modifier = Modifier,
        list = listOf(
            WorkoutCollectible(
                id = "",
                image = { Image(painter = painterResource(R.drawable.collectible1), contentDescription = null) },
                title = "TEST title",
                description = "This is a test description. ".repeat(7)
            ),
            WorkoutCollectible(
                id = "",
                image = { Image(painter = painterResource(R.drawable.collectible2), contentDescription = null) },
                title = "TEST title",
                description = "This is a test description. ".repeat(7)
            )
        ),
        onDragStart = {},
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF25252E)
@Composable
fun SplitsSectionPreview() {
    // The single pair shows one split row under the "Mile" length label.
    SplitsSection(modifier = Modifier.padding(0.dp),
        splits = listOf(
            "34.56\"" to 34.45
        ), splitLength = "Mile"
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF25252E)
@Composable
fun SplitSectionPreview() {
    SplitSection(split = "test", ratio = 50f)
}

@Preview
@Composable
fun TimelinePreview() {
    TimeLineSection(
        modifier = Modifier, list = listOf(
            WorkoutTimelineEvent(
                "10:13 PM",
                { Image(painter = painterResource(R.drawable.play_circle), contentDescription = null) },
                "Started S1 M4",
                "Lay of the Land"
            ),
            WorkoutTimelineEvent(
                "+0 min",
                { Image(painter = painterResource(R.drawable.video), contentDescription = null) },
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
        // Starting from "320", completing without edits would report 320 to the no-op callback.
        EditMetricDialogSingle("Test", "320", {}, null)
    }
}

@Preview
@Composable
fun TimelineEntryPreview() {
    // Supplies the fifth argument, a list of two clip images, to show an entry with attached
    // clips.
    TimelineEntry(
        modifier = Modifier, event = WorkoutTimelineEvent(
            "+0 min",
            { Image(painter = painterResource(R.drawable.video), contentDescription = null) },
            "Story clip",
            "Who's On The Bike?",
            listOf(
                { Image(painter = painterResource(R.drawable.clip1), contentDescription = null) },
                { Image(painter = painterResource(R.drawable.clip2), contentDescription = null) }
            )
        )
    )
}

@Preview
@Composable
fun TimelineEntryEmptyPreview() {
    // Leaves out the clip list that TimelineEntryPreview passes, so the entry renders with
    // whatever the constructor defaults to.
    TimelineEntry(
        modifier = Modifier,
        event = WorkoutTimelineEvent(
            timeOffset = "+0 min",
            icon = { Image(painter = painterResource(R.drawable.not_image), contentDescription = null) },
            title = "Story clip",
            subtitle = "Who's On The Bike?"
        )
    )
}
