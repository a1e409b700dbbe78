/*
 * Draws a workout plan card in Jetpack Compose and supplies sample data and a preview for it.
 * WorkoutTasks takes a list of WorkoutTaskGroup values and can show a duration and a completion
 * date above them. It renders each group either as a single row or as a titled block of rows, and
 * every row is drawn by WorkoutTaskItem from one WorkoutTaskDataItem. The mocked lists feed
 * WorkoutTasksPreview, and the groups are built by index from the item list, so that list must
 * keep at least five entries. QrActionBar is used only by the preview.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * Five sample rows. Each entry passes, in order, a color, a value string, a unit string, an icon
 * lambda that draws an image with the modifier and content scale it is handed, a description, and
 * a nullable lambda. Only the third entry passes a lambda instead of null as its last argument.
 */
internal val mockedWorkoutTaskDataItems = listOf(
    WorkoutTaskDataItem(
        Color.ZrxGreenElf, "10", "min", { modifier, contentScale ->
            Image(
                painterResource(R.drawable.walking_1),
                "icon",
                modifier = modifier,
                contentScale = contentScale
            )
        }, "Walking", null
    ),
    WorkoutTaskDataItem(
        Color.ZrxMagenta, "120", "sec", { modifier, contentScale ->
            Image(
                painterResource(R.drawable.free_form_run),
                "icon",
                modifier = modifier,
                contentScale = contentScale
            )
        }, "Running", null),
    WorkoutTaskDataItem(
        Color.ZrxBlueFrench, "125", "reps", { modifier, contentScale ->
            Image(
                painterResource(R.drawable.heel_lifts),
                "icon",
                modifier = modifier,
                contentScale = contentScale
            )
        }, "Heel Lifts", {}),
    WorkoutTaskDataItem(
        Color.ZrxGreenElf, "90", "sec", { modifier, contentScale ->
            Image(
                painterResource(R.drawable.walking_1),
                "icon",
                modifier = modifier,
                contentScale = contentScale
            )
        }, "Walking", null
    ),
    WorkoutTaskDataItem(
        Color.ZrxMagenta, "120", "sec", { modifier, contentScale ->
            Image(
                painterResource(R.drawable.free_form_run),
                "icon",
                modifier = modifier,
                contentScale = contentScale
            )
        }, "Free-Form Run", null),
)

/**
 * Groups take items by index. slice(1..3) is inclusive, so the middle group holds items 1, 2 and 3
 * and is drawn as a titled block, while the first and last groups hold one item each and are drawn
 * as plain rows. WorkoutTasks fills its outer card with the first group's color, here
 * ZrxBlueFrench.
 */
internal val mockedWorkoutTaskData = listOf(
    WorkoutTaskGroup(
        taskItems = listOf(mockedWorkoutTaskDataItems[0]),
        backgroundColor = Color.ZrxBlueFrench
    ),
    WorkoutTaskGroup(
        title = "Repeat 3 times",
        taskItems = mockedWorkoutTaskDataItems.slice(1..3),
        backgroundColor = Color.DarkGray
    ),
    WorkoutTaskGroup(
        taskItems = listOf(mockedWorkoutTaskDataItems[4]),
        backgroundColor = Color.Magenta
    ),
)

/**
 * Renders the header and the task groups. When duration or dateCompleted is null, its part of the
 * header is left out, and dateCompletedOnClick fires only when the date is tapped.
 */
@Composable
internal fun ZrxTheme.WorkoutTasks(
    modifier: Modifier = Modifier,
    duration: String?,
    dateCompleted: String?,
    dateCompletedOnClick: () -> Unit,
    tasksItems: List<WorkoutTaskGroup>,
) {
    Column(
        modifier = modifier
            .padding(20.dp)
            .fillMaxWidth()
    ) {
        // The duration sits at the start, and the completion date takes the leftover width through
        // weight(1f). When both values are null the row is empty but still keeps its 8dp vertical
        // padding.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            duration?.also {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    Image(painter = painterResource(R.drawable.clock), contentDescription = "")
                    Text(text = it, style = MaterialTheme.typography.ZrxVipSalesBullets)
                }
            }
            dateCompleted?.also {
                // weight(1f) lets this row take the remaining width, so Arrangement.End pushes the
                // date to the right edge. The Top alignment is overridden for each child by
                // align(Alignment.CenterVertically).
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the icon and the date text respond to taps, not the whole weighted row
                    // around them.
                    Row(
                        modifier = Modifier.clickable { dateCompletedOnClick() },
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            painter = painterResource(id = R.drawable.radio_button_checked),
                            contentDescription = ""
                        )
                        Text(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            text = it,
                            color = Color.ZrxWhite,
                            style = MaterialTheme.typography.ZrxSubtitle
                        )
                    }
                }
            }
        }
        // The outer card is clipped to 5dp corners and filled with the first group's color. If the
        // list is empty it falls back to ZrxBlack and draws nothing inside. When the first group
        // is a single-item row, the rounded top corners match that row's color.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp))
                .background(tasksItems.firstOrNull()?.backgroundColor ?: Color.ZrxBlack)
        ) {
            Column {
                tasksItems.forEach {
                    // A group with exactly one item is drawn as a bare row with the group color
                    // and 10dp padding. Any other size, zero included, goes to the titled block,
                    // so an empty group shows only its header.
                    if (it.taskItems.size == 1) {
                        WorkoutTaskItem(
                            modifier = Modifier
                                .background(it.backgroundColor)
                                .padding(10.dp),
                            workoutTaskDataItem = it.taskItems.first()
                        )
                    } else {
                        // The block is clipped before its background is drawn, so the group color
                        // appears as a rounded panel inside the card.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(it.backgroundColor)
                                .padding(10.dp)
                        ) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 5.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.journey_roundtrip),
                                        contentDescription = "",
                                        modifier = Modifier.size(16.dp)
                                    )
                                    // A null title gives an empty label beside the icon; otherwise
                                    // the title is upper-cased, so "Repeat 3 times" shows as
                                    // "REPEAT 3 TIMES". The shadow is removed from a copy of the
                                    // style.
                                    Text(
                                        text = it.title?.uppercase() ?: "",
                                        modifier = Modifier.padding(start = 5.dp),
                                        color = Color.ZrxWhite,
                                        style = MaterialTheme.typography.ZrxCarouselBanner.copy(shadow = null)
                                    )
                                }
                                // Here the inner it is the item, which shadows the group. The rows
                                // get no modifier of their own and are spaced 10dp apart by the
                                // enclosing column.
                                it.taskItems.forEach {
                                    WorkoutTaskItem(workoutTaskDataItem = it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one row: a duration pill, then the icon and description, then a tappable info icon at the
 * far end when moreInfoClick is non-null. Fields are read through with(), so durationValue and the
 * others come from the data item.
 */
@Composable
private fun ZrxTheme.WorkoutTaskItem(
    modifier: Modifier = Modifier,
    workoutTaskDataItem: WorkoutTaskDataItem
) {
    with(workoutTaskDataItem) {
        Row(
            modifier = modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // widthIn(min = 80.dp) gives every pill at least the same width, so short values like
            // "10" line up with longer ones like "125". The corners are clipped before the
            // background is drawn.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(durationBackgroundColor)
                    .widthIn(min = 80.dp)
                    .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
            ) {
                Row(
                    modifier = Modifier.align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = durationValue,
                        style = MaterialTheme.typography.ZrxWorkoutDurationValue
                    )
                    // The unit text is aligned to the row's bottom and lifted 1dp, so "sec" sits
                    // along the bottom edge of a value such as "120".
                    Text(
                        modifier = Modifier
                            .padding(start = 2.dp, bottom = 1.dp)
                            .align(Alignment.Bottom),
                        text = durationMeasure,
                        style = MaterialTheme.typography.ZrxMainContent
                    )
                }
            }
            Row(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon lambda receives an 18dp size and ContentScale.Fit, so the caller's
                // image is scaled to fit inside that square.
                icon(
                    Modifier
                        .size(18.dp)
                        .align(Alignment.CenterVertically), ContentScale.Fit
                )
                Text(
                    modifier = Modifier.padding(start = 9.dp),
                    text = taskDescription,
                    style = MaterialTheme.typography.ZrxHeroMainContent
                )
                // When moreInfoClick is null nothing is added. Otherwise a full-width column
                // end-aligns the icon, which pushes it to the row's right edge.
                moreInfoClick?.also {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.End
                    ) {
                        // Clipping before clickable makes the tap ripple circular. Because
                        // clickable comes before size and padding, the whole 28dp circle responds
                        // to taps while the drawn image is inset 4dp, leaving 20dp.
                        Image(
                            painter = painterResource(id = R.drawable.more_info_icon),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(CircleShape)
                                .clickable { it() }
                                .size(28.dp)
                                .padding(4.dp)
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun WorkoutTasksPreview() {
    ZrxTheme.Theme {
        // isScreenReady is remembered across recompositions and starts as false, so the column
        // shows first. Tapping the bar's back text sets it to true, which removes the column and
        // leaves only the theme.
        val isScreenReady = remember { mutableStateOf(false) }
        if (!isScreenReady.value) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.ZrxBlack)
            ) {
                QrActionBar(
                    backText = "Welcome to your Workout",
                    onBackClick = { isScreenReady.value = true },
                    rightIcon = { modifier, colorFilter ->
                        Image(
                            painterResource(R.drawable.activity),
                            "icon",
                            modifier = modifier,
                            colorFilter = colorFilter
                        )
                    })
                // The sample inputs exercise both header parts and all three mocked groups.
                // Tapping the date does nothing.
                ZrxTheme.WorkoutTasks(
                    duration = "~6 minutes",
                    dateCompleted = "26 Jan",
                    tasksItems = mockedWorkoutTaskData,
                    dateCompletedOnClick = {})
            }
        }
    }
}

/** The preview's action bar: the back text (a tap calls onBackClick) and an icon at its end, tinted white. */
@Composable
private fun QrActionBar(backText: String, onBackClick: () -> Unit, rightIcon: @Composable (Modifier, ColorFilter?) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text all the width left over after the icon, so the icon sits at
        // the end and the tappable text area spans that width.
        Text(backText, Modifier.weight(1f).clickable(onClick = onBackClick), color = Color.White)
        // The white tint is passed to the lambda, and the lambda decides whether to apply it. The
        // preview's lambda does apply it.
        rightIcon(Modifier.size(24.dp), ColorFilter.tint(Color.White))
    }
}
