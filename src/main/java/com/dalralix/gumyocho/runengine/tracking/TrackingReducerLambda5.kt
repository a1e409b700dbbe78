/*
 * A state transform that keeps actions and reducer and, on each call, passes them in that order
 * with the current state to reducerLambda10.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda5(
  private val `actions`: TrackingActions,
  private val `reducer`: TrackingReducer
) : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda10(actions,
      reducer, p1)
}
