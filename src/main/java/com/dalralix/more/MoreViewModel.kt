/*
 * Connects a store from a Koin scope to the UI: the store's state is mirrored eagerly into a
 * StateFlow, OnAppear is sent at creation, and OnViewGone is sent on clearing before the scope
 * closes.
 */
package com.dalralix.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class MoreViewModel : ViewModel(), KoinComponent {
    /**
     * The fixed scope id means each MoreViewModel reuses the scope if one with that id is still
     * open.
     */
    private val scope: Scope = getKoin().getOrCreateScope("moreScopeId", named("moreScope"))
    val store: Store<MoreState, MoreAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(qualifier = named("moreStore"))
    }
    /**
     * This initializer reads store, so the lazy store is resolved here, before init sends
     * OnAppear.
     */
    val state: StateFlow<MoreState> = store.state
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = MoreState(),
        )

    init {
        store.send(MoreAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(MoreAction.OnViewGone)

        scope.close()
        super.onCleared()
    }
}
