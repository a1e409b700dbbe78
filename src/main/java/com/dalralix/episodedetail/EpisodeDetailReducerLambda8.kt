/*
 * Function object that calls EpisodeDetailReducer.lambda8 with its stored action followed by the
 * supplied episode state.
 */
package com.dalralix.episodedetail

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda8(
  private val action: EpisodeDetailAction,
) : Function1<EpisodeDetailState, Any?> {
  public override fun invoke(episodeState: EpisodeDetailState): Any? =
      EpisodeDetailReducer.lambda8(action,
      episodeState)
}
