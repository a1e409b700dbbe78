/*
 * Bridges a Koin-scoped store to the Compose screen by exposing the store's state as a StateFlow.
 * It signals the store when the screen appears and when it goes away.
 */
package com.dalralix.more.downloads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class DownloadsViewModel : ViewModel(), KoinComponent {

    /**
     * The scope is fetched or created under a fixed id, and closing it in onCleared releases the
     * instances resolved from it.
     */
    private val scope = getKoin().getOrCreateScope("moreScopeId", named("moreScope"))

    val store: Store<DownloadsState, DownloadsAction> by scope.inject(named("downloadsStore"))

    /**
     * Eager sharing starts collecting at once in viewModelScope, so state holds an empty
     * DownloadsState until the store emits.
     */
    val state: StateFlow<DownloadsState> = store.state
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = DownloadsState())

    init {
        store.send(DownloadsAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        // OnViewGone is sent before the scope closes, while the store can still receive it.
        store.send(DownloadsAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
