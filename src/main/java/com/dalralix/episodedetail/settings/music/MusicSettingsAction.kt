/*
 * Defines the single action that hands new music settings to the reducer.
 */
package com.dalralix.episodedetail.settings.music

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings

sealed class MusicSettingsAction {
    class SetMusicSettings(val settings: GycMusicSettings?) : MusicSettingsAction()
}
