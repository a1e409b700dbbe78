/*
 * Turns each mission progress record into a SetEpisodeDecision action that carries the record's
 * starting decision, the current episode's identifier and the scope of the triggering request.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord

import kotlinx.coroutines.flow.FlowCollector

public class EpisodeDecisionCollector(
  public val collector: FlowCollector<EpisodeDetailAction.SetEpisodeDecision>,
  public val effectState: EpisodeDetailState,
  public val action: EpisodeDetailAction,
) : FlowCollector<GycMissionProgressRecord?> {
  /**
   * A null record gives a null decision. The state must hold an episode and the action must be
   * GetEpisodeDecision, or emit throws.
   */
  public override suspend
      fun emit(`value`: GycMissionProgressRecord?): Unit =
      collector.emit(EpisodeDetailAction.SetEpisodeDecision(value?.startingDecision,
      effectState.episode!!.identifier, (action as EpisodeDetailAction.GetEpisodeDecision).scope))
}
