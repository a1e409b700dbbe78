/*
 * Wraps a store obtained from a named Koin scope in an Android ViewModel, exposes the store's
 * state as a StateFlow and forwards lifecycle events to it as actions.
 */
package com.dalralix.nodeslists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

internal class NodesListViewModel(
    nodeId: String,
) : ViewModel(), KoinComponent {

    /**
     * getOrCreateScope returns the open scope with this fixed id, or creates one if none is open.
     */
    private val scope = getKoin().getOrCreateScope("nodesListsScopeId", named("nodesListsScope"))

    val store: Store<NodesListState, NodesListAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get<Store<NodesListState, NodesListAction>>(named("nodesListsStore"))
    }

    /**
     * Building this property reads store, so the lazy store is resolved during construction,
     * before init runs. Eagerly starts collecting at once, and the default state is shown until
     * the store emits.
     */
    val state: StateFlow<NodesListState> = store.state
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = NodesListState()
        )

    init {
        store.send(
            action = NodesListAction.OnAppear(
                nodeId = nodeId,
                scope = viewModelScope
            )
        )
    }

    /**
     * OnViewGone is sent before the Koin scope that supplied the store is closed.
     */
    override fun onCleared() {
        store.send(action = NodesListAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
