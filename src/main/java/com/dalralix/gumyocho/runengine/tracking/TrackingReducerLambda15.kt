/*
 * A state transform that hands the captured reducer, then the incoming state, to
 * TrackingReducer.reducerLambda30.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda15(
  private val `reducer`: TrackingReducer
) : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda30(reducer, p1)
}
