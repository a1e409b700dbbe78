package com.dalralix.onboarding.brandSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class BrandSelectionViewModel : ViewModel(), KoinComponent {
    /**
     * The fixed scope id means that instances alive at the same time share one scope and store.
     */
    private val scope = getKoin().getOrCreateScope("brandSelectionScopeId", named("brandSelectionScope"))

    val store: Store<BrandSelectionState, BrandSelectionAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get<Store<BrandSelectionState, BrandSelectionAction>>(named("brandSelectionStore"))
    }

    /**
     * Declared after scope and store because its initializer forces the lazy store, which needs
     * scope to be ready. Eager sharing keeps the latest value with no collectors, and the default
     * shows until the store emits.
     */
    val state = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, BrandSelectionState())

    init {
        store.send(BrandSelectionAction.OnAppear)
    }

    override fun onCleared() {
        store.send(BrandSelectionAction.OnViewGone)
        // OnViewGone is sent first, while the scope, and with it the store, is still open.
        scope.close()
        super.onCleared()
    }
}
