/*
 * Binds an EpisodeDetailAction; invoke sends that action and its state argument to a static
 * EpisodeDetailReducer method and returns the result as is.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda36`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$uujf3PYr_oY9Ubqj9f8XX_zRk1E`(action, p1)
        }
