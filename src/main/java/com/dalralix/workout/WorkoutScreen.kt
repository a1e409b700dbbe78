/*
 * Shows one workout record as a Compose screen. It gets a WorkoutViewModel from Koin, built from
 * the record id and the just-ended flag, and collects its state. It turns that state into a view
 * state whose callbacks each send one WorkoutAction to the view model's store, then draws it with
 * WorkoutView. Any navigation request held in state goes to onNavigate and is then acknowledged.
 * System back is sent to the store as OnBackClicked.
 */
package com.dalralix.workout

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.WorkoutView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
public fun WorkoutScreen(
   padding: PaddingValues,
   recordId: String,
   workoutJustEnded: Boolean,
   onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit
) {
    // recordId and workoutJustEnded reach the Koin definition by position, so their order here
    // must match the order in which that definition reads them.
    val viewModel = koinViewModel<WorkoutViewModel> { parametersOf(recordId, workoutJustEnded) }

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. While
    // stopped, the screen keeps its last collected state.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Navigation is a one-shot value held in state. Navigated is sent right after onNavigate so
    // the store can clear it. It runs in an effect keyed on the destination, so recompositions
    // while it stays non-null do not call onNavigate again.
    state.destinationToNavigateTo?.let {
        LaunchedEffect(it) {
            // The pop-up route comes from the same state snapshot as the destination. The third
            // argument is fixed to true for every navigation from this screen.
            onNavigate(it, state.destinationRouteToPopUpTo, true)
            viewModel.store.send(WorkoutAction.Navigated)
        }
    }

    // Each callback is wrapped in remember(viewModel), so recompositions reuse the same lambda
    // instances. New lambdas are made only if a different view model instance is returned.
    val viewState = state.mapToViewState(
        onclickUpgrade = remember(viewModel) {
            { viewModel.store.send(WorkoutAction.UpgradeTapped) }
        },
        onCollectibleSelected = remember(viewModel) { { viewModel.store.send(WorkoutAction.CollectibleSelected(it)) } },
        onClickMap = remember(viewModel) { { viewModel.store.send(WorkoutAction.GoogleMapClickedToMaximize) } },
        onBackArrowClicked = remember(viewModel) { { viewModel.store.send(WorkoutAction.OnBackArrowClicked) } },
        onClickEdit = remember(viewModel) { { viewModel.store.send(WorkoutAction.EditTapped) } },
        onClickDelete = remember(viewModel) { { viewModel.store.send(WorkoutAction.DeleteTapped) } },
        onDeleteClicked = remember(viewModel) { { viewModel.store.send(WorkoutAction.DeleteConfirmed) } },
        onDismissClicked = remember(viewModel) { { viewModel.store.send(WorkoutAction.DeleteCancelled) } },
        onClickDistance = remember(viewModel) { { viewModel.store.send(WorkoutAction.EditDistanceTapped) } },
        onClickDuration = remember(viewModel) { { viewModel.store.send(WorkoutAction.EditDurationTapped) } },
        onClickSteps = remember(viewModel) { { viewModel.store.send(WorkoutAction.EditStepsTapped) } },
        onClickShareWorkout = remember(viewModel) { { viewModel.store.send(WorkoutAction.ShareWorkoutTapped) } },
        onEditDistanceDismissed = remember(viewModel) { { viewModel.store.send(WorkoutAction.EditDistanceDismissed(it)) } },
        onEditDurationDismissed = remember(viewModel) { { viewModel.store.send(WorkoutAction.EditDurationDismissed(it)) } },
        onEditStepsDismissed = remember(viewModel) { { viewModel.store.send(WorkoutAction.EditStepsDismissed(it)) } },
        onLeaderboardSelectionUpdated = remember(viewModel) { { viewModel.store.send(WorkoutAction.LeaderboardSelectionChanged(it)) } },
        onTrainingSelectionUpdated = remember(viewModel) { { viewModel.store.send(WorkoutAction.TrainingSelectionChanged(it)) } },
        onClickUploadToHealthConnect = remember(viewModel) { { viewModel.store.send(WorkoutAction.SaveToHealthConnect) } }
    )

    // The two device heights are passed by position after the named modifier, so they must stay in
    // those parameter slots.
    ZrxTheme.WorkoutView(
        modifier = Modifier.padding(padding),
        deviceStatusBarHeight(),
        deviceBottomNavigationHeight(),
        viewState = viewState
    )

    // System back does not pop the screen here; the store handles OnBackClicked instead.
    BackHandler(onBack = {
        viewModel.store.send(WorkoutAction.OnBackClicked)
    })
}
