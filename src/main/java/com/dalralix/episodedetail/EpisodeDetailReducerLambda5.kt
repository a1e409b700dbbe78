/*
 * Effect whose invocation hands the captured reducer to EpisodeDetailReducer.lambda5 and returns
 * the resulting flow unchanged.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Effect

import kotlinx.coroutines.flow.Flow

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda5(
  private val reducer: EpisodeDetailReducer,
) : Effect {
  public override operator fun invoke(): Flow<Any?> = EpisodeDetailReducer.lambda5(reducer)
}
