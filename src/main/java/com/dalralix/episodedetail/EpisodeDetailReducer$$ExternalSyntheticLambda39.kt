/*
 * Keeps one action; invoke returns the EpisodeDetailState a static EpisodeDetailReducer method
 * derives from that action together with the state passed in.
 */
package com.dalralix.episodedetail

public class `EpisodeDetailReducer$$ExternalSyntheticLambda39`(

            val action: EpisodeDetailAction
        ) : Function1<EpisodeDetailState, EpisodeDetailState> {

            override fun invoke(
                p1: EpisodeDetailState
            ): EpisodeDetailState = EpisodeDetailReducer.`$r8$lambda$DT4OTv4h4X2rgMS6F2BBCSdQRVM`(action, p1)
        }
