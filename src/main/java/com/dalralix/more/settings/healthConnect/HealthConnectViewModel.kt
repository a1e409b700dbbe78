/*
 * Connects the settings screen to a store taken from a Koin scope. It exposes the store's state as
 * a StateFlow, sends OnAppear on creation and OnViewGone on clearing, then closes the scope.
 */
package com.dalralix.more.settings.healthConnect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class HealthConnectViewModel : ViewModel(), KoinComponent {
    /**
     * Reuses the scope with this id if it already exists, otherwise creates it.
     */
    private val scope = getKoin().getOrCreateScope("moreScopeId", named("moreScope"))
    val store by lazy { scope.get<Store<HealthConnectState, HealthConnectAction>>(qualifier = named("healthConnectStore")) }

    /**
     * Reading store here forces the lazy lookup, and eager sharing starts collecting before init
     * sends OnAppear.
     */
    val state: StateFlow<HealthConnectState> =
        store.state.stateIn(viewModelScope, SharingStarted.Eagerly, HealthConnectState())

    init {
        store.send(HealthConnectAction.OnAppear(viewModelScope))
    }

    /**
     * OnViewGone is sent while the scope is still open; the scope is closed afterwards.
     */
    override fun onCleared() {
        store.send(HealthConnectAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
