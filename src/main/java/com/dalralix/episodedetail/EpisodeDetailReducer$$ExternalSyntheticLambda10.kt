/*
 * Effect that stores a reducer and an action; invoke takes no arguments and forwards both, in that
 * order, to a static EpisodeDetailReducer method returning a Flow.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

public class `EpisodeDetailReducer$$ExternalSyntheticLambda10`(

        val reducer: EpisodeDetailReducer, 
        val action: EpisodeDetailAction
    ) : Effect {

      override fun invoke(
        
      ): Flow<*> = EpisodeDetailReducer.`$r8$lambda$r41QSAZrWtC6zQfN6bMcx_bvKTU`(reducer, action)
    }
