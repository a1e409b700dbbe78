/*
 * Maps a flow of optional mission progress records to SetEpisodeDecision actions, keeping the
 * state and action that each collection passes to EpisodeDecisionCollector.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class EpisodeDecisionFlow(
  public val upstream: Flow<GycMissionProgressRecord?>,
  public val effectState: EpisodeDetailState,
  public val action: EpisodeDetailAction,
) : Flow<EpisodeDetailAction.SetEpisodeDecision> {
  /**
   * Each collection builds a new EpisodeDecisionCollector with the same state snapshot and action,
   * so its preconditions apply at every emission.
   */
  public override suspend
      fun collect(collector: FlowCollector<EpisodeDetailAction.SetEpisodeDecision>): Unit =
      upstream.collect(EpisodeDecisionCollector(collector, effectState, action))
}
