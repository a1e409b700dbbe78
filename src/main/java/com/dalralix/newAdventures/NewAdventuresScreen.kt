/*
 * Shows the new-adventures list by collecting the Koin-provided view model's state while the
 * lifecycle is active, mapping it to a view state and drawing it with the theme's view. Item
 * clicks go to the view model's store as actions. A pending route in state becomes an onNavigate
 * call followed by Navigated, while back goes straight to onNavigate without the store.
 */
package com.dalralix.newAdventures

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.NewAdventuresView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NewAdventuresScreen(
    modifier: Modifier,
    onNavigate: (route: String, popUpToRoot: String?, compareRouteByRoot: Boolean) -> Unit,
) {
    val vm = koinViewModel<NewAdventuresViewModel>()

    val state = vm.state.collectAsStateWithLifecycle()

    // Runs in an effect keyed on the route, so recompositions while it is set do not repeat it;
    // Navigated follows so the store can clear it.
    LaunchedEffect(state.value.destinationRouteToNavigateTo) {
        state.value.destinationRouteToNavigateTo?.run {
            onNavigate(this, state.value.destinationRouteToPopUpTo, true)
            vm.store.send(NewAdventuresAction.Navigated)
        }
    }

    // Callbacks are remembered, keyed on vm and onNavigate, so they keep the same identity across
    // recompositions unless those keys change.
    val viewState = state.value.mapToViewState(
        itemClicked = remember(vm) { { id -> vm.store.send(NewAdventuresAction.ItemClicked(id)) } },
        onBackClicked = remember(onNavigate) {
            {
                onNavigate(
                    ZrxMainDestination.NavigateBack.baseRoute,
                    null,
                    true
                )
            }
        },
    )

    ZrxTheme.NewAdventuresView(viewState, modifier)
}
