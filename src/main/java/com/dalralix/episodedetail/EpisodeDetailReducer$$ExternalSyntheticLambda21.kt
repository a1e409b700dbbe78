/*
 * Effect capturing state, reducer and action; invoke forwards all three, in that order, to a
 * static EpisodeDetailReducer method and returns its Flow.
 */
package com.dalralix.episodedetail

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

public class `EpisodeDetailReducer$$ExternalSyntheticLambda21`(

        val state: EpisodeDetailState, 
        val reducer: EpisodeDetailReducer, 
        val action: EpisodeDetailAction
    ) : Effect {

      override fun invoke(
        
      ): Flow<*> = EpisodeDetailReducer.`$r8$lambda$pgzxv3AccFUC1D7AA_dYb4jl2AM`(state, reducer, action)
    }
