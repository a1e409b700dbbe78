/*
 * Keeps the reducer; each invoke passes that reducer plus the given EpisodeDetailState to a static
 * EpisodeDetailReducer method and returns its output.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda30`(

        val reducer: EpisodeDetailReducer
    ) : Function1<EpisodeDetailState, EpisodeDetailState> {

      override fun invoke(
        p1: EpisodeDetailState
      ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$pPNjiYJ47MHuJ4_RA7VW1rdQxVc`(reducer, p1)
    }
