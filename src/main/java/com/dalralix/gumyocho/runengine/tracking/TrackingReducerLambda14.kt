/*
 * A stateless state transform that passes the given TrackingState to
 * TrackingReducer.reducerLambda29.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda14 : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda29(p1)
}
