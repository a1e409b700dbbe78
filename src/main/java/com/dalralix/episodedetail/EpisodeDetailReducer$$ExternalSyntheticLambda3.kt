/*
 * Delegates a state update to a static EpisodeDetailReducer method, passing its captured action
 * ahead of the state it is invoked with.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda3`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$tTdAWYntIL_YZb9Dvsi0qWir00w`(action, p1)
        }
