/*
 * Effect capturing only the reducer; calling invoke passes that reducer to a static
 * EpisodeDetailReducer method and returns the resulting Flow.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

public class `EpisodeDetailReducer$$ExternalSyntheticLambda12`(

        val reducer: EpisodeDetailReducer
    ) : Effect {

      override fun invoke(
        
      ): Flow<*> = EpisodeDetailReducer.`$r8$lambda$ffKn3hJf2b40XCms8cNBd3qW9lU`(reducer)
    }
