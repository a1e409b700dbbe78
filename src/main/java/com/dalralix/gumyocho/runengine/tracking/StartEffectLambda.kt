/*
 * Builds a ProviderActionEffect from the reducer's dispatchProvider, the Start action and the
 * given providers, then relays its output to the collector.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.runengine.tracking.effects.ProviderActionEffect
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Sends [Start] to each provider and forwards the resulting actions. */
internal class StartEffectLambda(private val reducer: TrackingReducer) :
    suspend (FlowCollector<TrackingActions>, List<MetricsProvider<*>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TrackingActions>, providers: List<MetricsProvider<*>>) {
        // The reducer's dispatchProvider is read at invocation time, not at construction.
        collector.emitAll(ProviderActionEffect(reducer.dispatchProvider, Start, providers)())
    }

}
