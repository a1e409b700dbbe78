/*
 * Maps a flow of story clips to UpdatePlayingClip actions. Collecting it collects upstream through
 * a PlayingClipCollector, so each clip yields exactly one action.
 */
package com.dalralix.episodedetail

import com.dalralix.models.EpisodeStoryClip

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PlayingClipFlow(
  public val upstream: Flow<EpisodeStoryClip>,
) : Flow<EpisodeDetailAction.UpdatePlayingClip> {
  public override suspend fun collect(collector: FlowCollector<EpisodeDetailAction.UpdatePlayingClip>):
      Unit = upstream.collect(PlayingClipCollector(collector))
}
