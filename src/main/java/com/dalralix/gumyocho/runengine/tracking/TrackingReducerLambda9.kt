/*
 * A stateless state transform that passes the given TrackingState to
 * TrackingReducer.reducerLambda18.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda9 : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda18(p1)
}
