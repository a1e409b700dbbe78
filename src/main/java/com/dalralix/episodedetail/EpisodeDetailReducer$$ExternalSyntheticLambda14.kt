/*
 * Maps one EpisodeDetailState to another by delegating, with its stored action as first argument,
 * to a static EpisodeDetailReducer method.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda14`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$NTVdJNR6xx5eMxzXcZlgGMqrKik`(action, p1)
        }
