/*
 * Captures nothing; invoke returns whatever a static EpisodeDetailReducer method derives from the
 * given state alone.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda18`() : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$HR79oort6jeoWb3mOvj3UlQYElE`(p1)
        }
