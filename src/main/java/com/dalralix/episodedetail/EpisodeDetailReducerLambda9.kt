/*
 * Stateless function object that forwards a given episode state to EpisodeDetailReducer.lambda9
 * and returns its result.
 */
package com.dalralix.episodedetail

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda9 : Function1<EpisodeDetailState, Any?> {
  public override fun invoke(episodeState: EpisodeDetailState): Any? = EpisodeDetailReducer.lambda9(episodeState)
}
