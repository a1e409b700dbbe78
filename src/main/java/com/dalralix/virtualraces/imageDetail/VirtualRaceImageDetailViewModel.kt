/*
 * Exposes a store, fetched from a Koin scope shared under a fixed id, as the image detail screen's
 * StateFlow. Construction sends OnAppear with viewModelScope, and clearing sends OnViewGone before
 * the base cleanup.
 */
package com.dalralix.virtualraces.imageDetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import kotlin.LazyThreadSafetyMode

class VirtualRaceImageDetailViewModel() : ViewModel(), KoinComponent {
    private val scope = getKoin().getOrCreateScope(
        scopeId = "virtualRacesDetailsScopeId", qualifier = named("virtualRacesDetailsScope")
    )
    val store: Store<VirtualRaceImageDetailState, VirtualRaceImageDetailAction> by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(named("virtualRaceImageDetailsStore"))
    }

    /**
     * This initializer reads the lazy store, so the store is resolved during construction; Eagerly
     * starts collecting at once and yields an empty state until the store emits.
     */
    val state = store.state
        .stateIn(viewModelScope, SharingStarted.Eagerly, VirtualRaceImageDetailState())

    init {
        store.send(VirtualRaceImageDetailAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        // The shared scope stays open: the race detail screen below still uses it, and its view
        // model closes it when cleared.
        store.send(VirtualRaceImageDetailAction.OnViewGone)
        super.onCleared()
    }
}
