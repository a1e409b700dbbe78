/*
 * Holds a view model and music settings, and passes each Boolean it receives, along with both, to
 * setMusicEnabled.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings

internal class MusicToggleLambda(private val model: EpisodeDetailViewModel, private val settings: GycMusicSettings) : Function1<Boolean, Unit> { override fun invoke(enabled: Boolean): Unit { setMusicEnabled(model, settings, enabled) } }
