/*
 * Captures one EpisodeDetailAction and, when invoked on a state, returns what a static
 * EpisodeDetailReducer method computes from that action and state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda0`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$H7_75LURExLbcSmkI_WO8Ry7EA8`(action, p1)
        }
