/*
 * A state transform that keeps actions and reducer and, on each call, passes them in that order
 * with the current state to reducerLambda8.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda4(
  private val `actions`: TrackingActions,
  private val `reducer`: TrackingReducer
) : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda8(actions,
      reducer, p1)
}
