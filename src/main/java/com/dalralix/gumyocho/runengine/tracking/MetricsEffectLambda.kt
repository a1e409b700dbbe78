/*
 * Relays the actions of a MetricsTrackingEffect built from the given provider, the captured
 * state's tracking type and the reducer's chronograph.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.runengine.tracking.effects.MetricsTrackingEffect
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Tracks metrics from the latest provider and forwards everything that effect emits. */
internal class MetricsEffectLambda(private val state: TrackingState,
                                   private val reducer: TrackingReducer) :
    suspend (FlowCollector<TrackingActions>, MetricsProvider<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TrackingActions>, provider: MetricsProvider<*>) {
        // emitAll suspends until the effect's output completes, so invoke returns only then.
        collector.emitAll(MetricsTrackingEffect(state.trackingType, reducer.chronograph, provider)())
    }
}
