/*
 * Shows the codex screen by pulling a `CodexViewModel` from Koin, collecting its `state`, and
 * rendering it through `ZrxTheme.CodexView` after `mapToViewState` converts it. User input goes
 * back to the view model as `CodexAction`s sent to `vm.store`. Navigation flows the other way:
 * when the state holds a pending destination, the screen hands it to `onNavigate`. Both the
 * on-screen back button and the system back button send `OnBackClicked` before calling
 * `onNavigateBack`.
 */
package com.dalralix.codex.main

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
import com.dalralix.uitheme.CodexView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun CodexScreen(
    paddingValues: PaddingValues,
    onNavigate: (ZrxMainDestination) -> Unit,
    onNavigateBack: () -> Unit,
    brand: String?
) {
    // `brand` goes to the view model through `parametersOf` when Koin creates it; without a key, a
    // view model already in the store is returned as is, so a later `brand` change does not
    // rebuild it.
    val vm: CodexViewModel = koinViewModel { parametersOf(brand) }

    // Collection pauses while the lifecycle is below STARTED, so state updates during that time
    // are only seen on return.
    val state: CodexState by vm.state.collectAsStateWithLifecycle()

    // This runs as an effect keyed on the destination, so it fires once each time a destination is set.
    // Navigated is sent right after to report the request as handled.
    val pendingDestination = state.destinationToNavigateTo
    LaunchedEffect(pendingDestination) {
        pendingDestination?.let { destination ->
            onNavigate(destination)
            vm.store.send(CodexAction.Navigated)
        }
    }

    // Each callback is remembered against `vm` (and `onNavigateBack`), so recompositions reuse the
    // same lambda instances until those inputs change.
    ZrxTheme.CodexView(
        modifier = Modifier.padding(paddingValues = paddingValues),
        viewState = state.mapToViewState(
            onDialogDismiss = remember(vm) { { vm.store.send(CodexAction.DidShowOnboarding) } },
            onItemClick = remember(vm) { { id -> vm.store.send(CodexAction.OnItemClick(id)) } },
            onNavigateBack = remember(vm, onNavigateBack) {
                {
                    // The view model hears about the back press before navigation leaves the
                    // screen.
                    vm.store.send(CodexAction.OnBackClicked)
                    onNavigateBack()
                }
            }
        )
    )

    // This intercepts system back while the screen is composed and repeats the on-screen back
    // behaviour, so both routes notify the view model the same way.
    BackHandler(
        onBack = remember(vm, onNavigateBack) {
            {
                vm.store.send(CodexAction.OnBackClicked)
                onNavigateBack()
            }
        }
    )
}
