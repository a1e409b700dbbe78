package com.dalralix.trophies.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class TrophiesShopViewModel: ViewModel(), KoinComponent {
    private val scope = getKoin().getOrCreateScope(
        scopeId = "trophiesScopeId",
        qualifier = named("trophiesScope")
    )

    val store: Store<TrophiesShopState, TrophiesShopAction> by lazy {
        scope.get<Store<TrophiesShopState, TrophiesShopAction>>(named("trophiesShopStore"))
    }

    /**
     * Reading store here resolves it from the scope during construction, and Eagerly starts
     * collecting immediately.
     */
    val state: StateFlow<TrophiesShopState> = store.state.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = TrophiesShopState()
    )

    init {
        // Sent once per ViewModel instance, so configuration changes do not repeat it.
        store.send(TrophiesShopAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        // The shared scope stays open: the cabinet under the shop, which opened it, closes it
        // when the trophies are left, and its reducers look it up until then.
        store.send(TrophiesShopAction.OnViewGone)
        super.onCleared()
    }
}
