/*
 * Adapts an UpdatePlayingClip collector to accept EpisodeStoryClip values, copying each clip's id,
 * playing flag and playing position into a new action.
 */
package com.dalralix.episodedetail

import com.dalralix.models.EpisodeStoryClip

import kotlinx.coroutines.flow.FlowCollector

public class PlayingClipCollector(
  public val collector: FlowCollector<EpisodeDetailAction.UpdatePlayingClip>,
) : FlowCollector<EpisodeStoryClip> {
  public override suspend fun emit(`value`: EpisodeStoryClip): Unit =
      collector.emit(EpisodeDetailAction.UpdatePlayingClip(value.id, value.playing, value.playingPosition))
}
