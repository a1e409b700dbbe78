/*
 * Connects a shared codex list store to the Android view model lifecycle. It fetches the store
 * from a Koin scope and mirrors the store's state into a StateFlow. It sends OnAppear when created
 * and OnViewGone when cleared.
 */
package com.dalralix.codex.codexList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import com.dalralix.models.CodexType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class CodexListViewModel(codexType: CodexType) : ViewModel(), KoinComponent {

    /**
     * getOrCreateScope reuses an existing scope with this id rather than creating a second one.
     */
    private val scope: Scope = getKoin().getOrCreateScope(
        "codexMainScopeId",
        named("codexMainScope"),
    )

    val store: Store<CodexListState, CodexListAction> by lazy {
        scope.get(qualifier = named("codexListStore"))
    }

    /**
     * Eager sharing starts collecting at construction, so the empty default state shows only until
     * the store first emits.
     */
    val state: StateFlow<CodexListState> = store.state
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            CodexListState(),
        )

    init {
        store.send(CodexListAction.OnAppear(codexType, viewModelScope))
    }

    override fun onCleared() {
        store.send(CodexListAction.OnViewGone)
        super.onCleared()
    }
}
