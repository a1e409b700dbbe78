/*
 * Connects a web-view screen's store to the Android view-model lifecycle. A Koin scope keyed by
 * the URL supplies the store, and its state is exposed as a StateFlow that starts from a default
 * WebViewState. Creating the view model sends OnAppear, and clearing it sends OnViewGone before
 * the scope is closed.
 */
package com.dalralix.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class WebViewViewModel(url: String) : ViewModel(), KoinComponent {

    /**
     * The scope id is the URL plus a fixed suffix, so view models created for the same URL get the
     * same scope.
     */
    private val scope: Scope =
        getKoin()
            .getOrCreateScope(
                "${url}WebViewScope",
                named("webViewScope"),
            )

    val store: Store<WebViewState, WebViewAction> by
        lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            scope.get(qualifier = named("webViewStore"))
        }

    /**
     * Eager sharing starts collecting in viewModelScope right away, so the value stays current
     * even when nothing is observing it.
     */
    val state: StateFlow<WebViewState> =
        store.state.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            WebViewState(),
        )
    
    init {
        store.send(WebViewAction.OnAppear)
    }


    override fun onCleared() {
        store.send(WebViewAction.OnViewGone)
        // OnViewGone is sent first so the store gets it while its scope is still open.
        scope.close()
        super.onCleared()
    }
}
