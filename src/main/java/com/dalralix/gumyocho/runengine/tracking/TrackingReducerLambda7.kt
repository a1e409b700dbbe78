/*
 * A state transform that captures only actions and forwards them with the incoming state to
 * TrackingReducer.reducerLambda14.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda7(
  private val `actions`: TrackingActions
) : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda14(actions, p1)
}
