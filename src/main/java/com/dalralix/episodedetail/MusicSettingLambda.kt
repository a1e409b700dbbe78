/*
 * Holds a view model and music settings, and forwards each Boolean it receives, along with both,
 * to onMusicSettingChanged.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings

internal class MusicSettingLambda(private val model: EpisodeDetailViewModel, private val settings: GycMusicSettings) : Function1<Boolean, Unit> { override fun invoke(enabled: Boolean): Unit { onMusicSettingChanged(model, settings, enabled) } }
