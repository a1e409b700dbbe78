/*
 * Carries a single action; invoke returns the EpisodeDetailState that a static
 * EpisodeDetailReducer method produces from that action and the given state.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda33`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$sKKZ5BHH3qA4822oCFi4lJqgq0I`(action, p1)
        }
