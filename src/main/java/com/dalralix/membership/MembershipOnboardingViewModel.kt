/*
 * Hosts the membership onboarding store for the lifetime of an Android ViewModel. Property
 * initializers run first: they open a Koin scope, build the store from the reducer, and expose its
 * state as a hot StateFlow. The init block then sends OnAppear with the brand, and onCleared sends
 * OnViewGone before closing the scope.
 */
package com.dalralix.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
class MembershipOnboardingViewModel(
    val brand: Brand
) : ViewModel(), KoinComponent {
    /**
     * Gets the scope by a fixed id, so any other caller using the same id shares this scope until
     * onCleared closes it.
     */
    private val scope = getKoin().getOrCreateScope("membershipScopeId", named("membershipScope"))
    val store: Store<MembershipOnboardingState, MembershipOnboardingAction> =
        createStore(
            initialState = MembershipOnboardingState(),
            reducer = MembershipOnboardingReducer(),
            storeScope = viewModelScope,
            dispatcherProvider = getKoin().scopeRegistry.rootScope.get<DispatcherProvider>(),
        )

    /**
     * With Eagerly, collection starts at once in viewModelScope, so state has a value before any
     * collector subscribes. A fresh default state serves as the value until the store emits.
     */
    val state: StateFlow<MembershipOnboardingState> = store.state.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        MembershipOnboardingState()
    )

    /**
     * Runs after the store and state initializers above, so the store already exists when OnAppear
     * is sent.
     */
    init {
        store.send(MembershipOnboardingAction.OnAppear(brand))
    }

    /**
     * The view-gone action is sent while the scope is still open. The scope is closed before the
     * superclass clears the ViewModel.
     */
    override fun onCleared() {
        store.send(MembershipOnboardingAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
