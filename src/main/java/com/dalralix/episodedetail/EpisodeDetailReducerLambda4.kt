/*
 * Function object that applies EpisodeDetailReducer.lambda4 to a given state, passing first the
 * action captured at construction.
 */
package com.dalralix.episodedetail

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda4(
  private val action: EpisodeDetailAction,
) : Function1<EpisodeDetailState, Any?> {
  public override fun invoke(episodeState: EpisodeDetailState): Any? =
      EpisodeDetailReducer.lambda4(action,
      episodeState)
}
