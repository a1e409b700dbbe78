/*
 * A stateless state transform that passes the given TrackingState to
 * TrackingReducer.reducerLambda32.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda17 : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda32(p1)
}
