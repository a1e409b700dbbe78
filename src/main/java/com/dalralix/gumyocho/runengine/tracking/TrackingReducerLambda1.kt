/*
 * An Effect that, on each call, returns the Flow the captured reducer builds from the captured
 * actions through reducerLambda2.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

internal class TrackingReducerLambda1(
  private val `reducer`: TrackingReducer,
  private val `actions`: TrackingActions
) : Effect<TrackingActions> {
  public override fun invoke(): Flow<Any?> = `reducer`.reducerLambda2(`actions`)
}
