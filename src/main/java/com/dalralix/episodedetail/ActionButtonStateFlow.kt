/*
 * Turns a flow of EpisodeActionButtonState values into a flow of SetActionButtonState actions, one
 * action for each upstream value.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.logic.models.EpisodeActionButtonState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ActionButtonStateFlow(
  public val upstream: Flow<EpisodeActionButtonState>,
) : Flow<EpisodeDetailAction.SetActionButtonState> {
  public override suspend
      /**
       * Nothing runs until this is called; each call collects upstream again, with the caller's
       * collector wrapped so that every value arrives already wrapped.
       */
      fun collect(collector: FlowCollector<EpisodeDetailAction.SetActionButtonState>): Unit =
      upstream.collect(ActionButtonStateCollector(collector))
}
