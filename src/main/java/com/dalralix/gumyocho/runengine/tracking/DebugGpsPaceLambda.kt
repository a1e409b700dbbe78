/*
 * Hands the pace from an UpdatePaceProvider action to the reducer's debug GPS provider when
 * invoked.
 */
package com.dalralix.gumyocho.runengine.tracking

import kotlinx.coroutines.flow.FlowCollector

internal class DebugGpsPaceLambda(private val reducer: TrackingReducer,
                                  private val action: TrackingActions) :
    suspend (FlowCollector<TrackingActions>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TrackingActions>) {
        // The cast requires an UpdatePaceProvider action, or a ClassCastException is thrown.
        reducer.debugGpsProvider.value.setPace((action as UpdatePaceProvider).pace)
    }
}
