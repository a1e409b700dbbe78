/*
 * Holds one action; invoking it with a state yields the new EpisodeDetailState computed by a
 * static method on EpisodeDetailReducer.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda24`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$UeHHz5jn_TIw7Fmezqf6Xk7j0Sk`(action, p1)
        }
