/*
 * Implements Effect by keeping a reducer and an action, then returning the Flow a static
 * EpisodeDetailReducer method builds from those two on invoke.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

public class `EpisodeDetailReducer$$ExternalSyntheticLambda1`(

        val reducer: EpisodeDetailReducer, 
        val action: EpisodeDetailAction
    ) : Effect {

      override fun invoke(
        
      ): Flow<*> = EpisodeDetailReducer.`$r8$lambda$djvNAGYnxSKOYJhRYm0d10jnDYI`(reducer, action)
    }
