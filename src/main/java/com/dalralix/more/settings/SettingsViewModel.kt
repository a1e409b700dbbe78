/*
 * Connects a settings store, fetched from a Koin scope, to the Android view model lifecycle.
 * Creating the view model resolves the store, mirrors its state, and sends OnAppear with
 * viewModelScope. Clearing it sends OnViewGone and then closes the scope.
 */
package com.dalralix.more.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class SettingsViewModel : ViewModel(), KoinComponent {
    // Shared Koin scope for the "more" section; closed when this view model is cleared
    private val scope: Scope = getKoin().getOrCreateScope("moreScopeId", named("moreScope"))

    val store: Store<SettingsState, SettingsAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get<Store<SettingsState, SettingsAction>>(named("settingsStore"))
    }
    /**
     * Eagerly starts collecting at once, so the state is live before any UI subscribes;
     * SettingsState() shows until the store emits.
     */
    val state: StateFlow<SettingsState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, SettingsState())

    init {
        store.send(SettingsAction.OnAppear(this.viewModelScope))
    }

    override fun onCleared() {
        store.send(SettingsAction.OnViewGone)
        scope.close()

        super.onCleared()
    }
}
