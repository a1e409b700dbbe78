/*
 * Ties a news store to the view-model lifecycle: each instance opens a Koin scope, resolves the
 * store from it and mirrors its state. Properties initialize in order, so the scope exists before
 * the store is first read.
 */
package com.dalralix.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalralix.kmmposable.Store

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class NewsViewModel(newsId: String?) : ViewModel(), KoinComponent {

    /**
     * Id is per instance, so each view model resolves its own Koin scope and store.
     */
    private val scope = getKoin().getOrCreateScope("newsScopeId@${hashCode()}", named("newsScope"))

    val store: Store<NewsState, NewsAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(named("newsStore"))
    }

    /**
     * Reading store here resolves it during construction; collection starts at once, and
     * NewsState() is exposed until the store emits.
     */
    val state: StateFlow<NewsState> = store.state.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        NewsState()
    )

    init {
        // newsId may be null and is passed on unchanged.
        store.send(NewsAction.OnAppear(scope = viewModelScope, newsId = newsId))
    }

    override fun onCleared() {
        // Sent before scope.close(), because the store was resolved from that scope.
        store.send(NewsAction.OnViewGone)
        scope.close()
        super.onCleared()
    }
}
