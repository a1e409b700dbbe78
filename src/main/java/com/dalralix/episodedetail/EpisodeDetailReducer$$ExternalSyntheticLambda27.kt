/*
 * State transform bound to a reducer rather than an action: it forwards reducer and state to a
 * static EpisodeDetailReducer method.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda27`(

        val reducer: EpisodeDetailReducer
    ) : Function1<EpisodeDetailState, EpisodeDetailState> {

      override fun invoke(
        p1: EpisodeDetailState
      ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$iCs4UNacFAMbTeuOi7JzSNFBJdw`(reducer, p1)
    }
