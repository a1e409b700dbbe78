/*
 * Holds just an EpisodeDetailReducer and, on each no-argument invoke, returns the Flow a static
 * method of that class produces for it.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

public class `EpisodeDetailReducer$$ExternalSyntheticLambda13`(

        val reducer: EpisodeDetailReducer
    ) : Effect {

      override fun invoke(
        
      ): Flow<*> = EpisodeDetailReducer.`$r8$lambda$3LnADAFe2Hs9uRkXErYCQFUDRsA`(reducer)
    }
