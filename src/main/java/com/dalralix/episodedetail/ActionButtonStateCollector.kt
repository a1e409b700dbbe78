/*
 * Adapts a collector of SetActionButtonState actions so it can receive raw
 * EpisodeActionButtonState values, wrapping each one in an action before passing it on.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.logic.models.EpisodeActionButtonState

import kotlinx.coroutines.flow.FlowCollector

public class ActionButtonStateCollector(
  public val collector: FlowCollector<EpisodeDetailAction.SetActionButtonState>,
) : FlowCollector<EpisodeActionButtonState> {
  public override suspend fun emit(`value`: EpisodeActionButtonState): Unit =
      collector.emit(EpisodeDetailAction.SetActionButtonState(value))
}
