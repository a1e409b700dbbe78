/*
 * Pushes an UpdatePaceProvider action's pace into the reducer's constant pace provider when
 * invoked.
 */
package com.dalralix.gumyocho.runengine.tracking

import kotlinx.coroutines.flow.FlowCollector

internal class ConstantPaceLambda(private val reducer: TrackingReducer,
                                  private val action: TrackingActions) :
    suspend (FlowCollector<TrackingActions>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<TrackingActions>) {
        // Any action other than UpdatePaceProvider throws ClassCastException here.
        reducer.constantPaceProvider.value.setPace((action as UpdatePaceProvider).pace)
    }
}
