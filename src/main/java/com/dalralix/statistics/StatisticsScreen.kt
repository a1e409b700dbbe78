/*
 * Shows the statistics screen from a Koin-provided view model, rendering its state through
 * StatisticsView after mapToViewState. Each user gesture becomes a StatisticsAction sent to
 * model.store, and none of them navigates directly. Even login goes through the store: it sends
 * NavigateToDestination, and once the state carries destinationRouteToNavigateTo the screen calls
 * onNavigate and acknowledges it.
 */
package com.dalralix.statistics

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.buildAuthenticationURL
import com.dalralix.uitheme.StatisticsView
import com.dalralix.uitheme.ZrxTheme
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.koin.compose.viewmodel.koinViewModel
import org.koin.java.KoinJavaComponent

@Composable
fun StatisticsScreen(
    paddingValues: PaddingValues,
    onNavigate: (ZrxMainDestination) -> Unit,
    onNavigateBack: () -> Unit,
) {
    // koinViewModel ties the instance to the current ViewModelStoreOwner, so recompositions reuse
    // the same model and store.
    val model: StatisticsViewModel = koinViewModel()
    // Collection pauses while the lifecycle is below STARTED, and each new state value triggers
    // recomposition through the delegate.
    val state by model.state.collectAsStateWithLifecycle()

    with(state) {
        destinationRouteToNavigateTo?.let {
            LaunchedEffect(it) {
                onNavigate(it)
                // onNavigate runs in an effect keyed on the route, so recompositions while
                // destinationRouteToNavigateTo stays set do not repeat it; Navigated is sent right
                // after to report the route as handled.
                model.store.send(StatisticsAction.Navigated)
            }
        }
    }
    // Each callback is wrapped in remember(model), so the same lambda instance is passed on every
    // recomposition while the model stays the same.
    ZrxTheme.StatisticsView(
        modifier = Modifier.padding(paddingValues),
        state = state.mapToViewState(),
        loginAction = remember(model) {
            {
                // The login URL is built on each tap, using AppInfo from the Koin root scope. It
                // is then URLEncoded as UTF-8, which escapes characters such as '/', '?' and '&'
                // and turns spaces into '+'.
                model.store.send(
                    StatisticsAction.NavigateToDestination(
                        ZrxMainDestination.WebViewScreen(
                            URLEncoder.encode(
                                buildAuthenticationURL(KoinJavaComponent.getKoin().scopeRegistry.rootScope.get<AppInfo>(),
                                    "login").toString(),
                                StandardCharsets.UTF_8.toString(),
                            ),
                        ),
                    ),
                )
            }
        },
        onNavigateBack = onNavigateBack,
        onPeriodSelected = remember(model) { { model.store.send(StatisticsAction.PeriodSelected(it)) } },
        onTypeSelected = remember(model) { { model.store.send(StatisticsAction.TypeSelected(it)) } },
        loadGraph = remember(model) { { model.store.send(StatisticsAction.LoadSubGraph(it)) } },
        loadGraphFromLabel = remember(
            model
        ) { { model.store.send(StatisticsAction.LoadSubGraphFromLabel(it)) } },
        clickBar = remember(model) { { model.store.send(StatisticsAction.BarClicked(it)) } },
    )
}
