/*
 * Zero-argument callable that captures a view model, music settings and a float state, and passes
 * all three to episodeDetailLambda83 on each call.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings

class EpisodeDetailScreenLambda83 (private val model: EpisodeDetailViewModel, private val settings: GycMusicSettings, private val state: MutableFloatState): () -> Unit {
    override fun invoke() = episodeDetailLambda83(model, settings, state)
}
