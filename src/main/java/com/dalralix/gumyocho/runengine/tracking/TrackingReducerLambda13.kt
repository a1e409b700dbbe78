/*
 * A stateless state transform that passes the given TrackingState to
 * TrackingReducer.reducerLambda28.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda13 : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda28(p1)
}
