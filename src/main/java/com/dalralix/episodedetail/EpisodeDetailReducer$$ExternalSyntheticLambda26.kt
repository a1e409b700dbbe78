/*
 * Captures the reducer instance; invoke hands the reducer and the incoming state to a static
 * EpisodeDetailReducer method and returns the updated state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda26`(

        val reducer: EpisodeDetailReducer
    ) : Function1<EpisodeDetailState, EpisodeDetailState> {

      override fun invoke(
        p1: EpisodeDetailState
      ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$W17Tdr0N6lXdk9vV2em_56we8q4`(reducer, p1)
    }
