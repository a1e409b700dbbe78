/*
 * A ViewModel that ties the codex screen to a store held in a named Koin scope. It sends OnAppear
 * when created, and OnViewGone followed by closing the scope when cleared.
 */
package com.dalralix.codex.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class CodexViewModel(brandName: String?) : ViewModel(), KoinComponent {
    /**
     * The scope id is fixed, so every instance shares one scope while it stays open.
     */
    val scope: Scope = getKoin().getOrCreateScope("codexMainScopeId", named("codexMainScope"))
    val store: Store<CodexState, CodexAction> by scope.inject(named("codexStore"))
    /**
     * Eager sharing collects at once, starting from a default CodexState.
     */
    val state: StateFlow<CodexState> =
        store.state.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            CodexState(),
        )

    init {
        store.send(CodexAction.OnAppear(brandName, viewModelScope))
    }

    override fun onCleared() {
        store.send(CodexAction.OnViewGone)
        // The scope is closed only after OnViewGone has been sent to its store.
        scope.close()
        super.onCleared()
    }
}
