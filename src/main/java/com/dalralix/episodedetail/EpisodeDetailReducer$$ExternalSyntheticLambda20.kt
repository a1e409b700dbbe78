/*
 * Keeps an action for later use; invoke supplies it, followed by the current state, to a static
 * EpisodeDetailReducer method and returns that result.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda20`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$xYpgGpeEtl11zbQ_gKnkkmsrFhI`(action, p1)
        }
