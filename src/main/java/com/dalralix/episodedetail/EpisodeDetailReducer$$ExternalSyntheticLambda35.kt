/*
 * Holds one action and, given a state, returns the new state from a static EpisodeDetailReducer
 * method taking the action first.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda35`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$jpLvJTSp8XK38ILNpqU4IioRPUY`(action, p1)
        }
