package com.dalralix.trainingplans.details

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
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
    // trainingPlanId may be null. It reaches the view model only when that view model is first
    // created for this owner, so a later change does not rebuild it.
    val viewModel = koinViewModel<TrainingPlanDetailsViewModel>(parameters = { parametersOf(trainingPlanId) })

    val state by viewModel.state.collectAsStateWithLifecycle()
    // The route sits in state until Navigated is sent, so every recomposition while it is still
    // set calls onNavigate again. Sending Navigated right after navigating tells the store the
    // route was handled.
    state.destinationRouteToNavigateTo?.let { route ->
        onNavigate(route)
        viewModel.store.send(TrainingPlanDetailsAction.Navigated)
    }

    TrainingPlanView(
        theme = ZrxTheme,
        state = state.mapToViewState(
            onWorkoutPressed = { viewModel.store.send(TrainingPlanDetailsAction.WorkoutButtonClicked(it)) },
            onLeaveTrainingPlanButtonPressed = { viewModel.store.send(TrainingPlanDetailsAction.ShowLeaveConfirmationDialog) },
            onEnrollTrainingPlanButtonPressed = { viewModel.store.send(TrainingPlanDetailsAction.OnButtonPressed) },
            onEnrollConfirmationDialogDismissed = { viewModel.store.send(TrainingPlanDetailsAction.EnrollConfirmationDialogDismissed) },
            onEnrollConfirmationDialogConfirmed = { viewModel.store.send(TrainingPlanDetailsAction.EnrollConfirmationDialogConfirmed) },
            onLeaveConfirmationDialogDismissed = { viewModel.store.send(TrainingPlanDetailsAction.LeaveConfirmationDialogDismissed) },
            onLeaveConfirmationDialogConfirmed = { viewModel.store.send(TrainingPlanDetailsAction.LeaveConfirmationDialogConfirmed) },
        ),
        onNavigateBack = onNavigateBack,
        modifier = Modifier.padding(paddingValues),
    )
}
