/*
 * Function object that passes the captured DownloadState and a given episode state to
 * EpisodeDetailReducer.lambda6 and returns its result.
 */
package com.dalralix.episodedetail

import com.dalralix.uitheme.episodeDetails.DownloadState

@Suppress("PropertyName", "EnumEntryName", "ObjectPropertyName", "FunctionName")
public class EpisodeDetailReducerLambda6(
  private val state: DownloadState,
) : Function1<EpisodeDetailState, Any?> {
  public override fun invoke(episodeState: EpisodeDetailState): Any? = EpisodeDetailReducer.lambda6(state, episodeState)
}
