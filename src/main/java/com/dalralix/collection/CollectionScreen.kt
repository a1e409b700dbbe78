package com.dalralix.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.uitheme.CollectionView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CollectionScreen(
    modifier: Modifier,
    collectionId: String?,
    onNavigateBack: () -> Unit,
    onNavigate: (routeToNavigateTo: String, routeToPopUpTo: String?, inclusive: Boolean) -> Unit,
) {
    // The nullable collectionId is passed to the view model through Koin parameters.
    val collectionViewModel: CollectionViewModel =
        koinViewModel { parametersOf(collectionId) }
    val state = collectionViewModel.state.collectAsStateWithLifecycle().value
    // This runs in an effect keyed on the route, so it fires once per route value rather than
    // on every recomposition. Navigated is sent right after so the store can clear it. The pop-up is always
    // inclusive.
    LaunchedEffect(state.destinationRouteToNavigateTo) {
        state.destinationRouteToNavigateTo?.let {
            onNavigate(it, state.destinationRouteToPopUpTo, true)
            collectionViewModel.store.send(CollectionAction.Navigated)
        }
    }
    val viewState = state.mapToViewState(
        itemClicked = { collectionViewModel.store.send(CollectionAction.ItemClicked(it)) },
    )

    ZrxTheme.CollectionView(
        viewState = viewState,
        modifier = modifier,
        onBack = onNavigateBack,
    )
}
