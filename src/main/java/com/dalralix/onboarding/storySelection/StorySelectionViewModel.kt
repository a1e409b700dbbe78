/*
 * Adapts a Koin-scoped store to the Android view-model lifecycle. The store is resolved lazily
 * from a named scope, and its state is mirrored as a StateFlow. Creation sends OnAppear, and
 * clearing sends OnViewGone before the scope closes.
 */
package com.dalralix.onboarding.storySelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class StorySelectionViewModel : ViewModel(), KoinComponent {

    /**
     * With a fixed scope id, getOrCreateScope returns an already open scope of that id rather than
     * making a new one.
     */
    private val scope: Scope = getKoin().getOrCreateScope(
        scopeId = "storySelectionScopeId",
        qualifier = named("storySelectionScope")
    )

    val store: Store<StorySelectionState, StorySelectionAction> by lazy {
        scope.get(named("storySelectionStore"))
    }

    /**
     * Reading store here resolves the lazy store during construction. Eagerly starts collecting at
     * once in viewModelScope, and the default state shows until the store emits.
     */
    val state: StateFlow<StorySelectionState> = store.state.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = StorySelectionState()
    )

    init {
        store.send(StorySelectionAction.OnAppear)
    }

    override fun onCleared() {
        store.send(StorySelectionAction.OnViewGone)
        // OnViewGone is sent while the scope that supplied the store is still open.
        scope.close()
        super.onCleared()
    }

}
