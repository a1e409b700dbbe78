/*
 * Connects a Koin-scoped store to the Android lifecycle. It exposes the store's state as a
 * StateFlow, sends OnAppear with viewModelScope on creation, and sends OnViewGone before closing
 * the Koin scope when cleared.
 */
package com.dalralix.more.zrxAccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ZrxAccountViewModel : ViewModel(), KoinComponent {
    private val scope = getKoin().getOrCreateScope("moreScopeId", named("moreScope"))

    val store: Store<ZrxAccountState, ZrxAccountAction> by lazy {
        scope.get(qualifier = named("zrxAccountStore"))
    }
    /**
     * Collection starts eagerly in viewModelScope, so readers see a default ZrxAccountState()
     * until the store emits.
     */
    val state: StateFlow<ZrxAccountState> = store.state
        .stateIn(viewModelScope, SharingStarted.Eagerly, ZrxAccountState())

    init {
        store.send(ZrxAccountAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        store.send(ZrxAccountAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
