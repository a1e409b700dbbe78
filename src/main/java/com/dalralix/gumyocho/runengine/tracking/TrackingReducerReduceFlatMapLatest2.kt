/*
 * For each provider list it receives, builds a ProviderActionEffect from the reducer's
 * dispatchProvider and the captured action, then forwards that effect's flow to the collector.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.runengine.tracking.effects.ProviderActionEffect
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class TrackingReducerReduceFlatMapLatest2(
  private val `reducer`: TrackingReducer,
  private val `action`: TrackingActions
) {
  public suspend operator fun invoke(collector: FlowCollector<Any?>,
      params: List<MetricsProvider<*>>): Unit {
    // emitAll returns only when the effect's flow completes or the collecting coroutine is
    // cancelled.
    collector.emitAll((ProviderActionEffect(dispatchProvider = reducer.dispatchProvider, action =
        action, providers = params)).invoke())
  }
}
