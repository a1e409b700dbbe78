/*
 * An Effect that, on each call, returns the Flow produced by the captured reducer's reducerLambda4
 * for the captured actions.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

internal class TrackingReducerLambda2(
  private val `reducer`: TrackingReducer,
  private val `actions`: TrackingActions
) : Effect<TrackingActions> {
  public override fun invoke(): Flow<Any?> = `reducer`.reducerLambda4(`actions`)
}
