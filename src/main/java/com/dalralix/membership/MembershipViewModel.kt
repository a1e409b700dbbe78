/*
 * Ties a membership store to a view model's lifetime. The constructor opens or reuses a Koin scope
 * and resolves the store lazily from it when the state property is first built. It mirrors the
 * store state as an eagerly shared StateFlow and then sends OnAppear with the brand.
 */
package com.dalralix.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class MembershipViewModel(
    val brand: Brand,
) : ViewModel(), KoinComponent {

    private val scope: Scope = getKoin().getOrCreateScope("membershipScopeId", named("membershipScope"))
    val store: Store<MembershipState, MembershipAction> by lazy { scope.get(named("membershipStore")) }

    val state: StateFlow<MembershipState> = store.state.stateIn(
        viewModelScope, SharingStarted.Eagerly, MembershipState(),
    )

    init {
        store.send(MembershipAction.OnAppear(brand))
    }

    /**
     * OnViewGone is sent before the scope that provided the store is closed.
     */
    override fun onCleared() {
        store.send(MembershipAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
