/*
 * Renders a list of buildable structures under a static header and turns user input into actions
 * sent to the view model's store. State is collected from a Koin-provided view model in a
 * lifecycle-aware way. A pending destination in that state goes to the caller's navigation
 * callback with the horizontal flag set to true. Item clicks send the tapped id, and the header's
 * back action sends a NavigateBack destination to the store instead of calling onNavigate
 * directly.
 */
package com.dalralix.base.buildingList

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BuildingListView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BuildingListScreen(
    paddingValues: PaddingValues,
    onNavigate: (destination: ZrxMainDestination, popUpTo: String?, isHorizontal: Boolean) -> Unit,
) {
    val viewModel = koinViewModel<BuildingListViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Pending navigation is forwarded once, then acknowledged to the store
    val destinationToNavigateTo = state.destinationToNavigateTo
    // The forward runs in an effect keyed on the destination, so recompositions do not repeat it;
    // the Navigated acknowledgement follows each forward.
    if (destinationToNavigateTo != null) {
        LaunchedEffect(destinationToNavigateTo) {
            onNavigate(
                destinationToNavigateTo,
                state.destinationRouteToPopUpTo,
                true
            )
            viewModel.store.send(BuildingListAction.Navigated)
        }
    }

    // The view state is rebuilt from the current state on each recomposition, with a click handler
    // that reports the item id.
    val viewState = state.mapToViewState { id: String ->
        viewModel.store.send(BuildingListAction.ItemClicked(id))
    }
    val title = stringResource(R.string.base_newBuildingAction)

    CustomStaticHeader(
        {
            viewModel.store.send(BuildingListAction.NavigateToDestination(ZrxMainDestination.NavigateBack))
        },
        { modifier ->
            ZrxTheme.BuildingListView(viewState, modifier.padding(paddingValues))
        },
        title
    )
}
