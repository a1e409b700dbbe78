/*
 * Exposes the statistics store's state to the UI as a StateFlow and ties the store's lifetime to
 * the live view models. Creating a view model sends OnAppear with its coroutine scope, and
 * clearing the last live instance sends OnViewGone and closes the Koin scope.
 */
package com.dalralix.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlin.LazyThreadSafetyMode
import java.util.concurrent.atomic.AtomicInteger

class StatisticsViewModel : ViewModel(), KoinComponent {
    /**
     * The fixed scope id gives every instance the same scope.
     */
    val scope: Scope = getKoin().getOrCreateScope("statisticsScopeId", named("statisticsScope"))
    val store: Store<StatisticsState, StatisticsAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<Store<StatisticsState, StatisticsAction>>(qualifier = named("statisticsStore")) }
    val state: StateFlow<StatisticsState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, StatisticsState())

    init {
        liveInstances.incrementAndGet()
        store.send(StatisticsAction.OnAppear(viewModelScope))
    }

    override fun onCleared() {
        // The counter lives in the companion and is shared by all instances, so only the last one
        // cleared ends the store and closes the shared scope.
        if (liveInstances.decrementAndGet() == 0) {
            store.send(StatisticsAction.OnViewGone)
            scope.close()
        }
        super.onCleared()
    }

    private companion object {
        val liveInstances = AtomicInteger(0)
    }
}
