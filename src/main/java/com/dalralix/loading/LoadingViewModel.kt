/*
 * Wraps a Koin-scoped loading store. It sends OnAppear when built, exposes the store's state, and
 * on clear sends OnViewGone and then closes the scope.
 */
package com.dalralix.loading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class LoadingViewModel(
    waitPatchToFinishLoading: Boolean,
) : ViewModel(), KoinComponent {
    /**
     * With a fixed id, every instance gets or creates the same scope, and onCleared closes it.
     */
    private val scope: Scope = getKoin().getOrCreateScope(
        "loadingScopeId",
        named("loadingScope")
    )

    val store: Store<LoadingState, LoadingAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Grab store within our DI scope
        scope.get<Store<LoadingState, LoadingAction>>(named("loadingStore"))
    }

    /**
     * Reading store here creates the lazy store before init sends OnAppear. Until the store emits,
     * the state is an empty LoadingState.
     */
    val state: StateFlow<LoadingState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, LoadingState())

    init {
        store.send(LoadingAction.OnAppear(waitPatchToFinishLoading))
    }

    override fun onCleared() {
        store.send(LoadingAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
