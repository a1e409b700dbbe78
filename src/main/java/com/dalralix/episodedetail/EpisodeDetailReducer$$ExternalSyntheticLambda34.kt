/*
 * Turns a captured action into a state-to-state function by calling a static EpisodeDetailReducer
 * method with the action and each input state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda34`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$wMLXGlM6ecF4nXgKOPX3TrnWWFg`(action, p1)
        }
