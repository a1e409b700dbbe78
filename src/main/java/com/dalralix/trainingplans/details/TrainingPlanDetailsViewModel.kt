package com.dalralix.trainingplans.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import java.util.concurrent.atomic.AtomicInteger

class TrainingPlanDetailsViewModel(id: String?) : ViewModel(), KoinComponent {
    /**
     * A fixed scope id means every instance of this view model shares one Koin scope; the reducer
     * looks it up by that id, and the last instance cleared closes it.
     */
    private val scope = getKoin().getOrCreateScope("trainingPlanDetailsScopeId", named("trainingPlanDetailsScope"))
    val store: Store<TrainingPlanDetailsState, TrainingPlanDetailsAction> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(qualifier = named("trainingPlanDetailsStore"))
    }

    /**
     * Declared before init, so collection has already started when OnAppear is sent; the default
     * state shows until the store emits.
     */
    val state: StateFlow<TrainingPlanDetailsState> = store.state.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        TrainingPlanDetailsState())

    init {
        liveInstances.incrementAndGet()
        store.send(TrainingPlanDetailsAction.OnAppear(viewModelScope, id))
    }

    override fun onCleared() {
        // The store is told the view is gone before its providing scope closes.
        if (liveInstances.decrementAndGet() == 0) {
            store.send(TrainingPlanDetailsAction.OnViewGone)
            scope.close()
        }
        super.onCleared()
    }

    private companion object {
        val liveInstances = AtomicInteger(0)
    }
}
