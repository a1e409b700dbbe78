/*
 * Connects a store taken from its own Koin scope for each instance to the Android view-model
 * lifecycle. The store's state is republished as a StateFlow in viewModelScope. An appear action
 * is sent when the view model is built. A gone action is sent before the scope closes when the
 * view model is cleared.
 */
package com.dalralix.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class CollectionViewModel(collectionId: String?) : ViewModel(), KoinComponent {
    /**
     * A unique scope id gives every instance its own Koin scope.
     */
    private val scope = getKoin().getOrCreateScope(
        scopeId = "collectionScopeId-${java.util.UUID.randomUUID()}",
        qualifier = named("collectionScope")
    )

    val store: Store<CollectionState, CollectionAction> by scope.inject(named("collectionStore"))

    /**
     * Eager sharing starts collecting at once, so state holds a default CollectionState until the
     * store emits.
     */
    val state: StateFlow<CollectionState> = store.state
        .stateIn(viewModelScope, SharingStarted.Eagerly, CollectionState())

    init {
        store.send(CollectionAction.OnAppear(viewModelScope, collectionId))
    }

    override fun onCleared() {
        store.send(CollectionAction.OnViewGone)
        // OnViewGone is sent before the scope is closed.
        scope.close()
        super.onCleared()
    }
}
