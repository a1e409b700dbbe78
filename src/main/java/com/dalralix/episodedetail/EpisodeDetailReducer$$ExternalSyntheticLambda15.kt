/*
 * Captures a reducer and an earlier state; invoke passes reducer, captured state and the new
 * state, in that order, to a static EpisodeDetailReducer method.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda15`(

        val reducer: EpisodeDetailReducer, 
        val state: EpisodeDetailState
    ) : Function1<EpisodeDetailState, EpisodeDetailState> {

      override fun invoke(
        p1: EpisodeDetailState
      ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$LmTiwebfQgFX5wrWP9faXVYejHs`(reducer, state, p1)
    }
