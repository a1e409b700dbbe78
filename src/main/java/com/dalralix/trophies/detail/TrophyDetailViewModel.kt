/*
 * Links the detail screen to a store taken from a shared Koin scope. On creation it sends OnAppear
 * with the id and its own coroutine scope, exposes the store state, and sends OnViewGone when
 * cleared.
 */
package com.dalralix.trophies.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class TrophyDetailViewModel(
    trophyId : String
) : ViewModel(), KoinComponent {

    /**
     * Returns the scope under this id if it exists, otherwise creates it.
     */
    private val scope = getKoin().getOrCreateScope("trophiesScopeId", named("trophiesScope"))

    private val store: Store<TrophyDetailState, TrophyDetailAction> by scope.inject(named("trophyDetailStore"))

    /**
     * The shared scope stays open: the cabinet under the detail, which opened it, closes it when
     * the trophies are left.
     */
    override fun onCleared() {
        store.send(TrophyDetailAction.OnViewGone)
        super.onCleared()
    }

    /**
     * Collection starts at once; until the store emits, the value is an empty TrophyDetailState.
     */
    val state: StateFlow<TrophyDetailState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, TrophyDetailState())

    init {
        store.send(TrophyDetailAction.OnAppear(trophyId, viewModelScope))
    }
}
