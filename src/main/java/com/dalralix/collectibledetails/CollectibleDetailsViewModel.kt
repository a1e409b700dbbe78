/*
 * Connects a Koin-provided store to the Android view-model lifecycle: the store is resolved from a
 * named scope with the collectible id, its state is republished as a StateFlow, and actions mark
 * appearance and teardown.
 */
package com.dalralix.collectibledetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class CollectibleDetailsViewModel(collectibleId: String) : ViewModel(), KoinComponent {
    private val scope: Scope = getKoin().getOrCreateScope(
        scopeId = "collectibleDetailsScopeId",
        qualifier = named("collectibleDetailsScope"),
    )

    val store by lazy {
        scope.get<Store<CollectibleDetailsState, CollectibleDetailsAction>>(
            qualifier = named("collectibleDetailsStore"),
            parameters = { parametersOf(collectibleId) },
        )
    }

    /**
     * Reading store here resolves the lazy store during construction, and Eagerly starts
     * collection at once, exposing the empty default until the store emits.
     */
    val state: StateFlow<CollectibleDetailsState> =
        store.state
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                CollectibleDetailsState(),
            )

    /**
     * This runs after state is initialised, so collection has already started when OnAppear is
     * sent.
     */
    init {
        store.send(CollectibleDetailsAction.OnAppear(collectibleId))
    }

    override fun onCleared() {
        store.send(CollectibleDetailsAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
