/*
 * Pairs a stored action with each state passed to invoke and returns the state a static
 * EpisodeDetailReducer method builds from the pair.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda25`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$X2DwFIvL3x5cMCGkQLDSw7TSEms`(action, p1)
        }
