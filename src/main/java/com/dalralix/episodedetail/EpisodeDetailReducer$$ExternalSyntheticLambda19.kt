/*
 * Bound to a single action, invoke forwards that action and the supplied state to a static
 * EpisodeDetailReducer method and returns the new state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda19`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$QpXKq5uVlB14zW3DsDdsnE2l3jU`(action, p1)
        }
