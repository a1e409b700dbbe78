/*
 * Closes over the reducer only; invoke forwards it with the current state to a static
 * EpisodeDetailReducer method and returns the resulting state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda32`(

        val reducer: EpisodeDetailReducer
    ) : Function1<EpisodeDetailState, EpisodeDetailState> {

      override fun invoke(
        p1: EpisodeDetailState
      ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$HCClATcKJH0BSbfXxvj_A_BRlfE`(reducer, p1)
    }
