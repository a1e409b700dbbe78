/*
 * Stores one EpisodeDetailAction and returns, for every state passed in, the result of a static
 * EpisodeDetailReducer method called with action and state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda29`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$Q5SAJjfTZ9ll8sbNy6YOMAvtgNM`(action, p1)
        }
