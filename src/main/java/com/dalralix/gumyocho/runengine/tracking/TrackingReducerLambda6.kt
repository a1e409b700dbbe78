/*
 * A state transform that keeps reducer before actions, the order reducerLambda12 takes them, and
 * passes both with the current state.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda6(
  private val `reducer`: TrackingReducer,
  private val `actions`: TrackingActions
) : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda12(reducer,
      actions, p1)
}
