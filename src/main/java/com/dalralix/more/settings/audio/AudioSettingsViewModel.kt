/*
 * Android ViewModel that takes the audio settings store from a shared Koin scope, mirrors its
 * state as a StateFlow starting from defaults, and sends OnAppear on creation and OnViewGone on
 * clearing before closing the scope.
 */
package com.dalralix.more.settings.audio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class AudioSettingsViewModel : ViewModel(), KoinComponent {

    /**
     * Reuses the existing scope for this id if one is already open.
     */
    private val scope: Scope = getKoin().getOrCreateScope(
        "moreScopeId",
        named("moreScope"),
    )

    val store: Store<AudioSettingsState, AudioSettingsAction> by lazy {
        scope.get(qualifier = named("audioSettingsStore"))
    }

    /**
     * Reading store here forces the lazy store to be created during construction.
     */
    val state: StateFlow<AudioSettingsState> = store.state.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        AudioSettingsState()
    )

    init {
        store.send(AudioSettingsAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(AudioSettingsAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
