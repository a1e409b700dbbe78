/*
 * Shows the workout log list under a static header and turns user actions into store actions.
 * State from the view model is read with lifecycle awareness, and any pending destination is
 * handed to the navigation callback once. The rest of the state becomes a view state whose
 * callbacks each send exactly one WorkoutListAction, so all state changes go through the store.
 */
package com.dalralix.workoutlist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.WorkoutListView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun WorkoutListScreen(
    padding: PaddingValues,
    viewModel: WorkoutListViewModel = koinViewModel(),
    onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so a background screen neither
    // recomposes nor fires navigation.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val destinationToNavigateTo = state.value.destinationToNavigateTo
    // Navigation runs in an effect keyed on the destination whenever the state carries one, so
    // recompositions do not repeat it; it is a one-shot event, not persistent UI.
    if (destinationToNavigateTo != null) {
        LaunchedEffect(destinationToNavigateTo) {
            onNavigate.invoke(
                destinationToNavigateTo,
                null,
                true,
            )
            // Sending Navigated right after lets the store drop the destination.
            viewModel.store.send(WorkoutListAction.Navigated)
        }
    }
    // This is rebuilt on every recomposition from the current state. The callbacks hold no local
    // state; each only forwards an item id or a plain action.
    val viewState = state.value.mapToViewState(
        onItemSelect = { id -> viewModel.store.send(WorkoutListAction.ItemSelected(id)) },
        onItemDelete = { id -> viewModel.store.send(WorkoutListAction.ItemSelectedForDeletion(id)) },
        onConfirmDelete = { viewModel.store.send(WorkoutListAction.DeleteConfirmed) },
        onDismissDelete = { viewModel.store.send(WorkoutListAction.DeleteCancelled) },
        onPullToRefresh = { viewModel.store.send(WorkoutListAction.PulledToRefresh) },
        startPaginating = { viewModel.store.send(WorkoutListAction.LoadNextPage) }
    )
    // The content lambda receives a modifier from the header, and the caller's padding is added on
    // top of it.
    CustomStaticHeader(
        onBackButtonPress = onNavigateBack,
        headerHeight = HeaderHeights.CUSTOM,
        title = stringResource(R.string.more_menu_workout_logs),
        content = {
            ZrxTheme.WorkoutListView(
                modifier = it.padding(padding),
                viewState = viewState
            )
        }
    )
    // The system back gesture uses the same callback as the header's back button while this screen
    // is composed.
    BackHandler(onBack = { onNavigateBack() })
}
