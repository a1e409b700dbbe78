/*
 * Connects the screen to a Store injected from a named Koin scope. The store's state is exposed as
 * a StateFlow. OnAppear is sent when the view model is created, and OnViewGone is sent before the
 * scope closes.
 */
package com.dalralix.lightbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class LightboxViewModel: ViewModel(), KoinComponent {

    /**
     * With a fixed id, getOrCreateScope returns the already open scope if one exists.
     */
    val scope: Scope = getKoin().getOrCreateScope("lightboxScopeId", named("lightboxScope"))

    val store: Store<LightboxState, LightboxAction> by scope.inject(named("lightboxStore"))

    /**
     * Eagerly starts collecting immediately, and LightboxState() is the value until the store
     * emits.
     */
    val state: StateFlow<LightboxState> = store.state.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        LightboxState()
    )

    init {
        // Runs after the property initializers, so the scope and store already exist.
        store.send(LightboxAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(LightboxAction.OnViewGone)
        // OnViewGone is sent before the scope closes.
        scope.close()
        super.onCleared()
    }
}
