/*
 * Stateless state transform: invoke passes the input EpisodeDetailState to a static
 * EpisodeDetailReducer method and returns its result.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda2`() : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$VNpt9pjYwtCGWw90MvGQF0E_7p4`(p1)
        }
