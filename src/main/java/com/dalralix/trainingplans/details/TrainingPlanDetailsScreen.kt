/*
 * Shows the details screen for one training plan, backed by a view model with a store. The view
 * model comes from Koin with the plan id as its parameter. Its state is collected into Compose,
 * and each user interaction is sent to the store as a TrainingPlanDetailsAction. A pending route
 * in state navigates once and is then cleared.
 */
package com.dalralix.trainingplans.details

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.TrainingPlanView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
public fun TrainingPlanDetailsScreen(
    paddingValues: PaddingValues,
    onNavigate: (ZrxMainDestination) -> Unit,
    onNavigateBack: () -> Unit,
    trainingPlanId: String?,
) {
    // The plan id, which may be null, is passed to the view model as a Koin parameter.
    val viewModel = koinViewModel<TrainingPlanDetailsViewModel>(parameters = { parametersOf(trainingPlanId) })

    // Collection stops while the lifecycle is below STARTED, so the screen resumes with the latest
    // state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The route sits in state until Navigated is sent. The effect is keyed on it, so
    // recompositions while it is still set do not call onNavigate again. Sending Navigated right
    // after navigating tells the store the route was handled.
    state.destinationRouteToNavigateTo?.let { route ->
        LaunchedEffect(route) {
            onNavigate(route)
            viewModel.store.send(TrainingPlanDetailsAction.Navigated)
        }
    }

    // Each view callback maps to one store action, while back skips the store and calls
    // onNavigateBack directly.
    ZrxTheme.TrainingPlanView(
        state = state.mapToViewState(
            workoutButtonClicked = { viewModel.store.send(TrainingPlanDetailsAction.WorkoutButtonClicked(it)) },
            leaveAction = { viewModel.store.send(TrainingPlanDetailsAction.ShowLeaveConfirmationDialog) },
            onButtonAction = { viewModel.store.send(TrainingPlanDetailsAction.OnButtonPressed) },
            onEnrollDialogDismissed = { viewModel.store.send(TrainingPlanDetailsAction.EnrollConfirmationDialogDismissed) },
            onEnrollDialogConfirmed = { viewModel.store.send(TrainingPlanDetailsAction.EnrollConfirmationDialogConfirmed) },
            onLeaveDialogDismissed = { viewModel.store.send(TrainingPlanDetailsAction.LeaveConfirmationDialogDismissed) },
            onLeaveDialogConfirmed = { viewModel.store.send(TrainingPlanDetailsAction.LeaveConfirmationDialogConfirmed) },
        ),
        onBack = onNavigateBack,
        modifier = Modifier.padding(paddingValues),
    )
}
