/*
 * A state transform that captures only the reducer and forwards it with the incoming state to
 * TrackingReducer.reducerLambda16.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda8(
  private val `reducer`: TrackingReducer
) : Function1<TrackingState, TrackingState> {
  public override fun invoke(p1: TrackingState): TrackingState = TrackingReducer.reducerLambda16(reducer, p1)
}
