/*
 * Applies one stored action to whatever state it receives by calling a static EpisodeDetailReducer
 * method with the action first, then the state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda22`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$xHzuqcjqwOdfaDzqBJRJh4PfvM4`(action, p1)
        }
