/*
 * Holds no state; each call returns the TrackingState from TrackingReducer.reducerLambda26.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda11 : Function0<TrackingState> {
  public override fun invoke(): TrackingState = TrackingReducer.reducerLambda26()
}
