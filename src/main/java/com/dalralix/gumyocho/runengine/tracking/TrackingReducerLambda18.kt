/*
 * A stateless state transform that passes the given TrackingState to
 * TrackingReducer.reducerLambda33.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda18 : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda33(p1)
}
