/*
 * Holds a view model and music settings, and forwards each Boolean it receives, along with both,
 * to onMusicSettingToggled.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings

internal class MusicSettingToggleLambda(private val model: EpisodeDetailViewModel, private val settings: GycMusicSettings) : Function1<Boolean, Unit> { override fun invoke(enabled: Boolean): Unit { onMusicSettingToggled(model, settings, enabled) } }
