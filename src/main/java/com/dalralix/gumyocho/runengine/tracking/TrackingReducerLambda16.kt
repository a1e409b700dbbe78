/*
 * A stateless state transform that passes the given TrackingState to
 * TrackingReducer.reducerLambda31.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda16 : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda31(p1)
}
