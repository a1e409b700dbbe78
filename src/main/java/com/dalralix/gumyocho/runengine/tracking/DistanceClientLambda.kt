/*
 * Emits a single metrics provider, picked by the reducer for the state's tracking type.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import kotlinx.coroutines.flow.FlowCollector

internal class DistanceClientLambda(private val reducer: TrackingReducer,
                                    private val state: TrackingState) :
    suspend (FlowCollector<MetricsProvider<*>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<MetricsProvider<*>>) {
        // Uses the tracking type of the state captured at construction.
        collector.emit(reducer.distanceClientFor(state.trackingType))
    }
}
