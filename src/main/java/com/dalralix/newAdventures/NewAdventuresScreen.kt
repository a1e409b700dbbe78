package com.dalralix.newAdventures

import androidx.compose.runtime.Composable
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

    // Runs during composition, so it repeats on each recomposition while the route is set;
    // Navigated follows so the store can clear it.
    state.value.destinationRouteToNavigateTo?.run {
        onNavigate(this, state.value.destinationRouteToPopUpTo, true)
        vm.store.send(NewAdventuresAction.Navigated)
    }

    // Callbacks are remembered so recompositions pass the same lambda instances unless vm or
    // onNavigate changes.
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
