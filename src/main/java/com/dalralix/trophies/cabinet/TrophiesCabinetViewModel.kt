/*
 * Android view model that resolves the cabinet store from a Koin scope and exposes the store's
 * state as a StateFlow. It sends OnAppear when created. When cleared, it sends OnViewGone and then
 * closes the scope.
 */
package com.dalralix.trophies.cabinet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class TrophiesCabinetViewModel: ViewModel(), KoinComponent {

    /**
     * Koin reuses an existing scope with this id, so it stays shared until closed in onCleared.
     */
    private val scope = getKoin().getOrCreateScope("trophiesScopeId", named("trophiesScope"))

    val store by lazy {
        scope.get<Store<TrophiesCabinetState, TrophiesCabinetAction>>(named("trophiesCabinetStore"))
    }

    /**
     * Reading store here resolves the lazy store during construction, before init sends OnAppear.
     */
    val state = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, TrophiesCabinetState())

    init {
        store.send((TrophiesCabinetAction.OnAppear(viewModelScope)))
    }

    override fun onCleared() {
        store.send(TrophiesCabinetAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
