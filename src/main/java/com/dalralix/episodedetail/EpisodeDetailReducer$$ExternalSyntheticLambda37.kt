/*
 * Single-action state transform: the stored action and the argument state go to a static
 * EpisodeDetailReducer method whose return value is passed back.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda37`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$RMJHjjJ_cTwvWrrIFVrExf5OPj8`(action, p1)
        }
