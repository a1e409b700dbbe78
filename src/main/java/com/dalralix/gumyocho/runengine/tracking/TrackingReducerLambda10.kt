/*
 * A no-argument function that gets a TrackingState from the captured reducer's reducerLambda25.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda10(
  private val `reducer`: TrackingReducer
) : Function0<TrackingState> {
  public override fun invoke(): TrackingState = reducer.reducerLambda25()
}
