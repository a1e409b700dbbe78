/*
 * State-to-state function closing over one action; its result is exactly what the static
 * EpisodeDetailReducer method returns for that action and input.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda23`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$DhYOQUVFqc6CXePfMb4gn82QAHY`(action, p1)
        }
