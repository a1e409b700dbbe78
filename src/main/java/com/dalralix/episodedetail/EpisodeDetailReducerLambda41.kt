/*
 * Function object that runs EpisodeDetailReducer.lambda41 on a given state, together with the
 * Mutable and action captured at construction, and returns whatever that call returns.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Mutable

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda41(
  private val mutable: Mutable<EpisodeDetailState, EpisodeDetailAction>,
  private val action: EpisodeDetailAction,
) : Function1<EpisodeDetailState, Any?> {
  public override fun invoke(episodeState: EpisodeDetailState): Any? =
      EpisodeDetailReducer.lambda41(mutable, action,
      episodeState)
}
