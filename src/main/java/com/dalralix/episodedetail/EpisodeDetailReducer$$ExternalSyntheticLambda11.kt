/*
 * State transform bound to one action: invoke hands the action plus the incoming
 * EpisodeDetailState to a static EpisodeDetailReducer method and returns its result.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda11`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$1QODbtw4xGXMkpTcSbwOX30L4F4`(action, p1)
        }
