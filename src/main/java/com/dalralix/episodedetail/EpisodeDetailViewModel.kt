/*
 * Ties a store from a Koin scope to the view model lifecycle. Construction resolves the store and
 * sends the appear action with the episode id. It also mirrors the store's state into a StateFlow,
 * which starts collecting immediately from a default state. Clearing sends two teardown actions in
 * order and then closes the scope.
 */
package com.dalralix.episodedetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class EpisodeDetailViewModel (
    episodeId: String
) : ViewModel(), KoinComponent
{
    private val scope = getKoin().getOrCreateScope("episodeDetailScopeId", named("episodeDetailScope"))

    val store : Store<EpisodeDetailState, EpisodeDetailAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get(qualifier=named("episodeDetailStore")) }

    val state: StateFlow<EpisodeDetailState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, EpisodeDetailState())

    init {
        store.send(EpisodeDetailAction.OnAppear(episodeId,viewModelScope))
    }

    override fun onCleared() {
        store.send(EpisodeDetailAction.OnViewIsAboutTobeGone)
        store.send(EpisodeDetailAction.OnViewGone)
        // The scope is closed only after both teardown sends, because they go to the store that
        // was resolved from this scope.
        scope.close()

        super.onCleared()
    }
}
