/*
 * Function from state to state that keeps one action and returns the static EpisodeDetailReducer
 * method's result for that action and the given state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda16`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$6_G0VESoY4tGNeKpxmUQh4LgQ5I`(action, p1)
        }
