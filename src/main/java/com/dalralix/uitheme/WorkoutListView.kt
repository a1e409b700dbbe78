/*
 * Renders a pull-to-refresh list of workouts grouped under titled headers, where each row can be
 * swiped to reveal a delete action, along with mock data and previews. WorkoutListView takes
 * everything from a WorkoutListViewState: each group becomes a header item followed by keyed
 * workout rows in one LazyColumn, and the refresh, selection, deletion, dialog and pagination
 * callbacks pass straight through. A derived scroll flag works with the state's listState so that
 * a new page is requested only while the list is IDLE. WorkoutListItemView owns its swipe state
 * and moves it back to the item's swiped flag whenever the two disagree.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R
import kotlin.math.roundToInt

/**
 * Attached to every group header's modifier so UI tests can find the headers.
 */
const val WORKOUT_GROUP_TEST_TAG = "WORKOUT_GROUP_TEST_TAG"
const val WORKOUT_ITEM_TEST_TAG = "WORKOUT_ITEM_TEST_TAG"

/**
 * Base row for previews and mocks, whose image and logo slots draw nothing; the list uses copies
 * with distinct ids rather than this value directly.
 */
val workoutListItemMock: WorkoutListItem = WorkoutListItem(
    workoutId = "",
    imageView = { _, _ -> },
    brandLogo = { _, _ -> },
    title = "This is a test title",
    description = "1h χλμ",
    timestamp = "09/12/22",
    swiped = false
)

/**
 * Gives each mock copy its own workoutId because the list keys rows by that id, and keys must be
 * unique across the whole LazyColumn, including across groups; the mocks use ids 1 to 5 for that
 * reason.
 */
private fun workoutListItemMockWithId(id: String): WorkoutListItem = workoutListItemMock.copy(workoutId = id)

val workoutGroupMock1: WorkoutGroupItem = WorkoutGroupItem(
    groupTitle = "March 2023",
    listOf(workoutListItemMockWithId("1"), workoutListItemMockWithId("2"), workoutListItemMockWithId("3"))
)

val workoutGroupMock2: WorkoutGroupItem = WorkoutGroupItem(
    groupTitle = "January 2023",
    listOf(workoutListItemMockWithId("4"), workoutListItemMockWithId("5"))
)

/**
 * Draws the whole list from viewState and never changes that state itself; every user action goes
 * out through the state's callbacks.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ZrxTheme.WorkoutListView(
    modifier: Modifier,
    viewState: WorkoutListViewState
) {
    // Calls onRefresh when the user pulls far enough, and shows the spinner for as long as
    // isRefreshing stays true.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = viewState.isRefreshing,
        onRefresh = viewState.onRefresh
    )
    val listState = rememberLazyListState()
    // The latest view state, read by the remembered flag and the effect below (an empty or last page stops paginating)
    val currentViewState = rememberUpdatedState(viewState)
    // Start paginating once the last visible item is within two items of the end.
    val shouldStartPaginate = remember {
        derivedStateOf {
            if (currentViewState.value.canPaginate) {
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                // For example, with 10 items the flag is true once the last visible index is 8 or
                // 9. When nothing is visible, the -9 fallback keeps it false. totalItemsCount
                // includes the headers, the empty placeholder and the progress item as well as the
                // rows.
                return@derivedStateOf (lastVisibleItem?.index ?: -9) >= (listState.layoutInfo.totalItemsCount - 2)
            } else {
                return@derivedStateOf false
            }
        }
    }

    // The effect restarts when the flag flips or the list state changes, so a flag that stays true
    // after a page loads requests the next page once the list state returns to IDLE.
    LaunchedEffect(key1 = shouldStartPaginate.value, key2 = viewState.listState, block = {
        if (shouldStartPaginate.value && currentViewState.value.listState == ListState.IDLE) {
            // Both the flag and the callback are read through currentViewState, so the latest
            // startPaginating lambda runs even though the effect is keyed only on the flag and
            // listState.
            currentViewState.value.startPaginating()
        }
    })

    // The list and the refresh indicator overlap in this Box; TopCenter alignment places the
    // indicator at the top of the list.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 16.dp)
            .pullRefresh(state = pullRefreshState),
        contentAlignment = Alignment.TopCenter
    ) {
        LazyColumn(
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxSize(),
        ) {
            // Each group adds one unkeyed header item and then its rows, so headers count toward
            // the item total used by the pagination check.
            viewState.workoutGroups.forEach {
                item {
                    WorkoutGroupItemView(
                        groupTitle = it.groupTitle,
                        modifier = Modifier
                            .animateItem()
                            .testTag(WORKOUT_GROUP_TEST_TAG)
                            .padding(
                                bottom = 4.dp,
                                top = 16.dp,
                            )
                    )
                }
                // Rows are keyed by workoutId, so each row keeps its remembered swipe state when
                // items shift. A workoutId used twice anywhere in the list makes the LazyColumn
                // throw.
                items(
                    items = it.workouts,
                    key = { item ->
                        item.workoutId
                    },
                ) { item ->
                    WorkoutListItemView(
                        modifier = Modifier,
                        workout = item,
                        onItemSelect = viewState.onItemSelect,
                        onItemDelete = viewState.onItemDelete
                    )
                }
            }
            // With no groups, this placeholder is the only item. totalItemsCount is then 1 and the
            // threshold is -1, so if canPaginate is true the visible placeholder at index 0
            // already sets the pagination flag.
            if (viewState.workoutGroups.isEmpty()) {
                item {
                    EmptyWorkoutListView()
                }
            }

            // The progress item is added only while PAGINATING, which is also the state in which
            // the effect does not request another page.
            if (viewState.listState == ListState.PAGINATING) {
                item {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.BottomCenter))
                }
            }
        }
        PullRefreshIndicator(
            refreshing = viewState.isRefreshing,
            state = pullRefreshState,
        )
        // The dialog is shown purely from the flag. Dismissing it and pressing cancel both call
        // onDismissDelete, and confirming calls onConfirmDelete.
        if (viewState.showDeleteDialog) {
            ZrxTheme.AlertDialog(
                title = R.string.delete_title_todo,
                description = R.string.runLogs_delete_alertTitle,
                onDismissRequest = { viewState.onDismissDelete() },
                confirmButtonText = R.string.global_delete,
                onConfirmButtonClick = { viewState.onConfirmDelete() },
                dismissButtonText = R.string.global_cancel,
                onDismissButtonClick = { viewState.onDismissDelete() }
            )
        }
    }
}

@Composable
private fun WorkoutGroupItemView(
    modifier: Modifier,
    groupTitle: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = groupTitle,
            style = MaterialTheme.typography.zrxActivityListTitle
        )
    }
}

/**
 * Draws one row as an opaque foreground that slides right over a fixed delete icon. Taps select
 * the row by id, and a completed swipe reports the id for deletion.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun WorkoutListItemView(
    modifier: Modifier,
    workout: WorkoutListItem,
    onItemSelect: (String) -> Unit,
    onItemDelete: (String) -> Unit
) {
    val actionSize = 100.dp
    val actionIcoSize = 32.dp
    val radius = 10.dp
    // workout.swiped sets the initial value only on first composition. The confirm callback calls
    // onItemDelete with the id when the swipe settles open, and it returns true, so every change
    // is accepted.
    val state = rememberSwipeableState(initialValue = workout.swiped) {
        if (it) {
            onItemDelete(workout.workoutId)
        }
        true
    }
    // The open anchor is the action width in pixels. At a density of 2.5, for example, it is
    // 250px, so the row rests at offset 0 when closed and at 250 when open.
    val size = with(LocalDensity.current) { (actionSize).toPx() }
    val anchors = mapOf(0f to false, size to true)

    // The key is whether the swipe state disagrees with workout.swiped. If the user swipes a row
    // open while the item still says false, the key becomes true and the row animates closed. If
    // the caller then sets swiped to true, the effect restarts and animates to a value the row
    // already holds.
    LaunchedEffect(key1 = state.currentValue != workout.swiped) {
        state.animateTo(workout.swiped)
    }
    // The outer box clips the row to a 72dp rounded shape, so the delete area and the sliding
    // foreground share the same corners.
    Box(
        Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(radius))
            .background(Color.zrxNearBlack)
            .clickable {
                onItemSelect(workout.workoutId)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The delete area sits at the start edge beneath the foreground row and shows only as far
        // as the row has slid right.
        Box(
            modifier = Modifier
                .size(actionSize)
                .clip(RoundedCornerShape(radius))
                .background(Color.zrxNearBlack),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
                tint = Color.zrxRedBright,
                modifier = Modifier.size(actionIcoSize)
            )
        }

        // Using the parameter modifier here attaches the caller's modifier to the sliding
        // foreground rather than to the outer box. matchParentSize and the opaque background let
        // the row hide the icon completely until it moves. For a slow release, the row must pass
        // 90% of the anchor span to settle open, for example 225 of 250px; otherwise it settles
        // closed.
        Row(
            modifier = modifier
                .swipeable(
                    state = state,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(0.9f) },
                    orientation = Orientation.Horizontal
                )
                .offset { IntOffset(state.offset.value.roundToInt(), 0) }
                .matchParentSize()
                .background(Color.zrxNearBlack),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The brand logo is drawn second, so it sits on top of the cropped image in the
            // top-start corner.
            Box(contentAlignment = Alignment.TopStart) {
                workout.imageView(
                    Modifier
                        .width(122.dp)
                        .fillMaxHeight(),
                    ContentScale.Crop
                )
                workout.brandLogo(
                    Modifier
                        .padding(4.dp)
                        .size(24.dp)
                        .align(Alignment.TopStart),
                    ContentScale.Fit
                )
            }

            // SpaceBetween pins the title to the top of the padded column and the description row
            // to the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(14.dp),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = workout.title,
                    color = Color.zrxGraySubtitle,
                    style = MaterialTheme.typography.zrxDetail,
                    modifier = Modifier
                        .fillMaxWidth()
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = workout.description,
                        color = Color.zrxWhite,
                        style = MaterialTheme.typography.zrxVipSalesBullets
                    )
                    // wrapContentWidth keeps the timestamp and chevron together at the end, while
                    // SpaceBetween pushes the description to the start.
                    Row(
                        modifier = Modifier
                            .wrapContentWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = workout.timestamp,
                            color = Color.zrxGraySubtitle,
                            style = MaterialTheme.typography.zrxDetail,
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            imageVector = Icons.Default.ArrowForwardIos,
                            contentDescription = null,
                            tint = Color.zrxGraySubtitle,
                            modifier = Modifier.height(12.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Previews two groups with five rows. canPaginate is false, so the pagination effect never calls
 * startPaginating.
 */
@ShowAllModesPreviews
@Composable
private fun WorkoutListPreview() {
    ZrxTheme.WorkoutListView(
        modifier = Modifier,
        viewState = WorkoutListViewState(
            workoutGroups = listOf(workoutGroupMock1, workoutGroupMock2),
            isRefreshing = false,
            listState = ListState.IDLE,
            onRefresh = {},
            canPaginate = false,
            startPaginating = {},
            onItemSelect = {},
            showDeleteDialog = false,
            onDismissDelete = {},
            onConfirmDelete = {},
            onItemDelete = {}
        )
    )
}

@ShowAllModesPreviews
@Composable
private fun WorkoutListItemPreview() {
    // Previews a single row in its closed, unswiped position.
    WorkoutListItemView(
        modifier = Modifier,
        workout = workoutListItemMock,
        onItemSelect = {},
        onItemDelete = {}
    )
}
