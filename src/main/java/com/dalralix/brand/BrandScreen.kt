/*
 * Shows the brand screen by getting a BrandViewModel from Koin for the given brandId and
 * collecting its store state in a lifecycle-aware way. The state drives three things: a spinner
 * while loading, the brand view otherwise, and a pending destination route. That route is handed
 * to the caller's onNavigate and then acknowledged back to the store. Taps inside the view do not
 * navigate directly; they go into the store as actions.
 */
package com.dalralix.brand

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.mapToViewState
import com.dalralix.uitheme.BrandView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun BrandScreen(
    modifier: Modifier,
    onNavigate: (destination: String, removeUpTo: String?, saveState: Boolean) -> Unit,
    onNavigateBack: () -> Unit,
    brandId: String?
) {
    // parametersOf(brandId) supplies the view model's constructor argument, so a null brandId
    // reaches it unchanged.
    val model: BrandViewModel = koinViewModel(parameters = { parametersOf(brandId) })
    val state by model.state.collectAsStateWithLifecycle()
    val destinationRoute = state.destinationRouteToNavigateTo

    // Navigation runs in an effect keyed on the route. Navigated is sent right after onNavigate so
    // the store can drop the pending route; recompositions alone do not repeat the navigation.
    LaunchedEffect(destinationRoute) {
        destinationRoute?.let { navigateTo ->
            onNavigate(navigateTo, state.destinationRouteToPopUpTo, true)
            model.store.send(ScreenAction.Navigated)
        }
    }

    // Item taps only send ItemSelected with their route, and any navigation that results comes
    // back through the route effect above.
    val viewState = state.mapToViewState(
        onNavigate = { route -> model.store.send(ScreenAction.ItemSelected(route)) }
    )

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The bottom padding of 64.dp is part of the centred element's size, so the spinner sits
        // 32dp above the true centre.
        if (state.loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(bottom = 64.dp)
            )
        } else {
            ZrxTheme.BrandView(
                viewState = viewState,
                modifier = Modifier,
                onBack = onNavigateBack
            )
        }
    }
}
