/*
 * Captures a state, an action and the reducer; invoke forwards them in that order, then its own
 * state argument, to a static EpisodeDetailReducer method.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda38`(

        val state: EpisodeDetailState, 
        val action: EpisodeDetailAction, 
        val reducer: EpisodeDetailReducer
    ) : Function1<EpisodeDetailState, EpisodeDetailState> {

      override fun invoke(
        p1: EpisodeDetailState
      ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$XIFXlNWPXwak1CoBfOSCOJ_UoGc`(state, action, reducer, p1)
    }
