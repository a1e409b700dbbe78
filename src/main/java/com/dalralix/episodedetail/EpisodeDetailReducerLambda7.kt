/*
 * Function object that calls EpisodeDetailReducer.lambda7 with the action captured at construction
 * and the state it is given.
 */
package com.dalralix.episodedetail

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda7(
  private val action: EpisodeDetailAction,
) : Function1<EpisodeDetailState, Any?> {
  public override fun invoke(episodeState: EpisodeDetailState): Any? =
      EpisodeDetailReducer.lambda7(action,
      episodeState)
}
