/*
 * Function1 over EpisodeDetailState that carries one action and returns the state a static
 * EpisodeDetailReducer method computes from action and input.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda31`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$Gu4lQfcovsJmAJRJ63a4Ps68m9E`(action, p1)
        }
