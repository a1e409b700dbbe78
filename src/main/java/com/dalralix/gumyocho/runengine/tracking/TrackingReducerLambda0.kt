/*
 * A no-argument function that asks the captured reducer for a TrackingActions value.
 */
package com.dalralix.gumyocho.runengine.tracking

internal class TrackingReducerLambda0(
  private val `reducer`: TrackingReducer
) : Function0<TrackingActions> {
  public override fun invoke(): TrackingActions = `reducer`.reducerLambda0()
}
