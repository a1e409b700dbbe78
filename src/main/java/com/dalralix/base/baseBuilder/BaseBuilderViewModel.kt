/*
 * Android ViewModel that takes a store from a shared Koin scope and exposes its state as an
 * eagerly shared StateFlow, starting from a default BaseBuilderState. It tells the store when the
 * view appears, passing viewModelScope, and when the ViewModel is cleared.
 */
package com.dalralix.base.baseBuilder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class BaseBuilderViewModel : ViewModel(), KoinComponent {
    private val scope: Scope = getKoin().getOrCreateScope("baseBuilderScopeId", named("baseBuilderScope"))
    val store: Store<BaseBuilderState, BaseBuilderAction> by scope.inject(named("baseBuilderStore"))

    val state: StateFlow<BaseBuilderState> =
        store.state.stateIn(viewModelScope, SharingStarted.Eagerly, BaseBuilderState())

    init {
        store.send(BaseBuilderAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(BaseBuilderAction.OnViewGone)

        // OnViewGone is sent before this close, so the store is handled while its scope is still
        // open.
        scope.close()
        super.onCleared()
    }

}
