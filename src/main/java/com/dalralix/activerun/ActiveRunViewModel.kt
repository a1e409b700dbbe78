/*
 * Exposes a Koin-scoped active-run store to the UI, mirroring its state as an eagerly collected
 * StateFlow and sending lifecycle actions when created and cleared.
 */
package com.dalralix.activerun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

internal class ActiveRunViewModel(
    episodeId: String?,
    shouldResume: Boolean
) : ViewModel(), KoinComponent {

    /**
     * Fixed id: later view models reuse this scope while it exists.
     */
    private val scope = getKoin().getOrCreateScope(
        "activeRunScopeId",
        named("activeRunScope")
    )

    val store: Store<ActiveRunState, ActiveRunAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(
            qualifier = named("activeRunStore")
        )
    }

    /**
     * Declared after scope and store because it reads them; collection starts at once, showing
     * ActiveRunState() until the store emits.
     */
    val state: StateFlow<ActiveRunState> = store.state
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ActiveRunState()
        )

    init {
        store.send(ActiveRunAction.OnAppear(episodeId, shouldResume, viewModelScope))
    }

    override fun onCleared() {
        store.send(ActiveRunAction.OnViewIsAboutTobeGone)
        super.onCleared()
    }
}
