/*
 * Shows the active run screen. It gets a view model built from the episode id and resume flag, and
 * collects its state while the lifecycle is active. It then shows either a countdown or the run
 * view. Navigation requests in the state go to the caller's callback and are then acknowledged to
 * the store. Each tap in the run view becomes an action sent to that store, so only the state
 * drives what is drawn.
 */
package com.dalralix.activerun

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.activerun.countdown.CountdownScreen
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.ActiveRunView
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** Navigates to a destination, popping up to the given route, keeping history or not. */
typealias NavigateToDestination = (ZrxMainDestination, String?, Boolean) -> Unit

@Composable
fun ActiveRunScreen(
    padding: PaddingValues,
    onNavigate: NavigateToDestination,
    episodeId: String?,
    shouldResume: Boolean,
) {
    // Koin receives episodeId and shouldResume by position, in this order, so swapping them would
    // hand the view model's definition the wrong values.
    val viewModel =
        koinViewModel<ActiveRunViewModel>(parameters = { parametersOf(episodeId, shouldResume) })
    // Reading value during composition subscribes this function to the state, so each new state
    // recomposes it.
    val activeRunState = viewModel.state.collectAsStateWithLifecycle()

    // This runs in an effect keyed on the destination, so recompositions while it stays set do not
    // call onNavigate again. Navigated is sent right after so the store can clear the destination.
    activeRunState.value.destinationToNavigateTo?.let { destination ->
        LaunchedEffect(destination) {
            // The pop-up route is read when the effect runs and may be null; the third argument is
            // always true.
            onNavigate(destination, activeRunState.value.destinationRouteToPopUpTo, true)
            viewModel.store.send(ActiveRunAction.Navigated)
        }
    }

    // countdownIsVisible is a nullable Boolean, so all three cases must be handled.
    when (activeRunState.value.countdownIsVisible) {
        true -> CountdownScreen(Modifier.padding(padding))
        // Each callback is remembered per view model, so recompositions pass the same lambda
        // instances to ActiveRunView. Note that onClickIncreaseTime sends OnClickIncreaseDuration.
        false -> ActiveRunView(
            Modifier.padding(padding),
            activeRunState.value.mapToViewState(
                onPlayTapped = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnPlayTapped) } },
                onPauseTapped = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnPauseTapped) } },
                onEndTapped = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnEndTapped) } },
                onReplayTapped = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnReplayTapped) } },
                onSkipTapped = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnSkipTapped) } },
                onEndConfirmed = remember(viewModel) { { viewModel.store.send(ActiveRunAction.EndConfirmed) } },
                onEndDismissed = remember(viewModel) { { viewModel.store.send(ActiveRunAction.EndDismissed) } },
                onClickIncreaseDistance = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnClickIncreaseDistance) } },
                onClickIncreaseTime = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnClickIncreaseDuration) } },
                onClickSkipClip = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnClickSkipClip) } },
                onClickRandomChase = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnClickRandomChase) } },
                onClickIncreasePace = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnClickIncreasePace) } },
                onClickDecreasePace = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnClickDecreasePace) } },
                onClickDebugIcon = remember(viewModel) { { viewModel.store.send(ActiveRunAction.OnClickDebugIcon) } },
            )
        )
        // Nothing is shown while countdownIsVisible is still null
        null -> Unit
    }
}
