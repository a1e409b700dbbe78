/*
 * Binds the support screen to a Store taken from a shared Koin scope. The view model exposes the
 * store's state as an eagerly started StateFlow. It sends OnAppear when created and OnViewGone
 * when cleared.
 */
package com.dalralix.more.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class SupportViewModel : ViewModel(), KoinComponent {

    /**
     * Reuses an existing scope with this id, so it can share instances with other holders of the
     * same scope.
     */
    private val scope: Scope = getKoin().getOrCreateScope(
        "moreScopeId",
        named("moreScope")
    )

    val store: Store<SupportState, SupportAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get<Store<SupportState, SupportAction>>(named("supportStore"))
    }

    /**
     * Reading store.state resolves the lazy store during construction; SupportState() is shown
     * until the store emits.
     */
    val state: StateFlow<SupportState> = store.state.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = SupportState()
    )

    init {
        store.send(SupportAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        // Sent before the scope is closed, while the store is still reachable.
        store.send(SupportAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
