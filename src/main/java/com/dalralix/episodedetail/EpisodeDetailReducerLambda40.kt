/*
 * Effect that, when invoked, returns the flow built by EpisodeDetailReducer.lambda40 from the
 * captured reducer and Mutable. What that flow emits is decided there.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable

import kotlinx.coroutines.flow.Flow

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda40(
  private val reducer: EpisodeDetailReducer,
  private val mutable: Mutable<EpisodeDetailState, EpisodeDetailAction>,
) : Effect {
  public override operator fun invoke(): Flow<Any?> = EpisodeDetailReducer.lambda40(reducer,
      mutable)
}
