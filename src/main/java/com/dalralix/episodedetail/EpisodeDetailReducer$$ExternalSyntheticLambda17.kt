/*
 * Stores an EpisodeDetailAction; each invoke returns the state that a static EpisodeDetailReducer
 * method derives from that action and its input state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda17`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$3N26nXSytmxLCr0ehJFBvWOMIhs`(action, p1)
        }
