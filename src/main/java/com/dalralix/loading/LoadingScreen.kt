/*
 * Shows the loading view while a Koin-resolved LoadingViewModel decides where to go. The flag
 * reaches the view model's constructor as a Koin parameter, and each non-null destination in its
 * state is passed to onNavigate and then reported to the store.
 */
package com.dalralix.loading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.LoadingView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun LoadingScreen(
    modifier: Modifier,
    onNavigate: (ZrxMainDestination) -> Unit,
    waitPatchToFinishLoading: Boolean?,
) {
    // Keyed on the flag, so the parameter lambda is rebuilt only when the flag changes and not on
    // every recomposition.
    val params = remember (waitPatchToFinishLoading) {
        { parametersOf(waitPatchToFinishLoading) }
    }
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = defaultExtras(viewModelStoreOwner)
    val koinScope = currentKoinScope()
    // Resolved from the owner's ViewModelStore with no key or qualifier, so recompositions reuse
    // the stored instance and its parameters only matter when it is first created.
    val viewModel = resolveViewModel(
        LoadingViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        extras,
        null,
        koinScope,
        params,
    )
    val state by viewModel.state.collectAsStateWithLifecycle()

    // This runs as an effect keyed on the destination. Navigated is sent right after navigating so
    // the store can clear the destination; recompositions alone do not call onNavigate again.
    val destination = state.destinationToNavigateTo
    LaunchedEffect(destination) {
        destination?.let {
            onNavigate(it)
            viewModel.store.send(LoadingAction.Navigated)
        }
    }

    ZrxTheme.LoadingView(modifier = modifier)
}
