/*
 * Holds no state; each call returns the TrackingState from TrackingReducer.reducerLambda27.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda12 : Function0<TrackingState> {
  public override fun invoke(): TrackingState = TrackingReducer.reducerLambda27()
}
