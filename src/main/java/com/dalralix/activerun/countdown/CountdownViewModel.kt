/*
 * Exposes a countdown store, fetched from a shared Koin scope, to the UI as a StateFlow held by
 * the view model. It sends OnAppear with the view model's coroutine scope on creation and
 * OnViewGone when the view model is cleared.
 */
package com.dalralix.activerun.countdown

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

import kotlin.LazyThreadSafetyMode

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

internal class CountdownViewModel : ViewModel(), KoinComponent {
    /**
     * The fixed scope id means any holder asking for the same id gets this same scope instance.
     */
    private val scope = getKoin().getOrCreateScope(
        scopeId = "activeRunScopeId",
        qualifier = named("activeRunScope")
    )
    val store by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get<Store<CountdownState, CountdownAction>>(qualifier = named("countdownRunStore"))
    }

    /**
     * Reading store here resolves the lazy store during construction, before init sends OnAppear.
     */
    val state = store.state.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = CountdownState()
    )

    init {
        store.send(
            action = CountdownAction.OnAppear(scope = viewModelScope)
        )
    }

    override fun onCleared() {
        store.send(action = CountdownAction.OnViewGone)
        super.onCleared()
    }
}
