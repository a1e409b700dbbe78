/*
 * Works like the other provider bodies but keeps no action: each provider list is paired with the
 * fixed Warmup action before its effect's flow is forwarded.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.runengine.tracking.effects.ProviderActionEffect
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class TrackingReducerReduceFlatMapLatest4(
  private val `reducer`: TrackingReducer
) {
  public suspend operator fun invoke(collector: FlowCollector<Any?>,
      params: List<MetricsProvider<*>>): Unit {
    // emitAll returns only when the effect's flow completes or the collecting coroutine is
    // cancelled.
    collector.emitAll((ProviderActionEffect(dispatchProvider = reducer.dispatchProvider, action =
        Warmup, providers = params)).invoke())
  }
}
