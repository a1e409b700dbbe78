/*
 * Has no captured values; invoke maps the given state to the one a static EpisodeDetailReducer
 * method returns for it.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda28`() : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$XOLFex85pJmyUQe_JyKxHnDf4Kg`(p1)
        }
