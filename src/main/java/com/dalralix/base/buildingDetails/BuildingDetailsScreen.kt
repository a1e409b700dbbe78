/*
 * Shows one building's details: a view model created with the given building id supplies state,
 * which is mapped to a view state for the themed details view. Each user interaction becomes a
 * store action, and a pending destination in state is handed to onNavigate together with the route
 * to pop up to.
 */
package com.dalralix.base.buildingDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BuildingDetailsView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun BuildingDetailsScreen(
    paddingValues: PaddingValues,
    onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit,
    buildingId: String?
) {
    // The building id, which may be null, is passed as a Koin parameter to the view model's
    // factory; the instance is scoped to the current ViewModelStoreOwner, so recompositions reuse
    // it.
    val buildingDetailsViewModel: BuildingDetailsViewModel = koinViewModel(parameters = { parametersOf(buildingId) })
    val stateFlow = buildingDetailsViewModel.state.collectAsStateWithLifecycle()

    // The forward runs in an effect keyed on the destination, so recompositions while it is still
    // set do not repeat it; Navigated then lets the store stop reporting that destination.
    stateFlow.value.destinationToNavigateTo?.let {
        LaunchedEffect(it) {
            // The pop-up route is read from the state's current value when the effect runs, not
            // captured at composition.
            onNavigate(it, stateFlow.value.destinationRouteToPopUpTo, true)
            buildingDetailsViewModel.store.send(BuildingDetailsAction.Navigated)
        }
    }

    // Each callback is remembered per view model, so its lambda keeps the same identity across
    // recompositions.
    val state = stateFlow.value.mapToViewState(
        itemClicked = remember(buildingDetailsViewModel) {
            { id: String -> buildingDetailsViewModel.store.send(BuildingDetailsAction.ItemClicked(id)) }
        },
        onBackClick = remember(buildingDetailsViewModel) {
            { buildingDetailsViewModel.store.send(BuildingDetailsAction.NavigateToDestination(ZrxMainDestination.NavigateBack)) }
        },
        onDemolishClick = remember(buildingDetailsViewModel) {
            { buildingDetailsViewModel.store.send(BuildingDetailsAction.DemolishClicked) }
        },
        onDemolishConfirmed = remember(buildingDetailsViewModel) {
            { buildingDetailsViewModel.store.send(BuildingDetailsAction.DemolishConfirmed) }
        },
        onDemolishCancelled = remember(buildingDetailsViewModel) {
            { buildingDetailsViewModel.store.send(BuildingDetailsAction.DemolishCancelled) }
        }
    )

    // Padding from the caller is applied so content stays clear of the surrounding layout.
    ZrxTheme.BuildingDetailsView(
        viewState = state,
        modifier = Modifier.padding(paddingValues = paddingValues)
    )
}
