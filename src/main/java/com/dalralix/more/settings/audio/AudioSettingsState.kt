/*
 * Screen state, defaulting to freshly constructed notification settings until loaded.
 */
package com.dalralix.more.settings.audio

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings

data class AudioSettingsState(
    val inGameNotificationsSettings: GycInGameNotificationsSettings =
        GycInGameNotificationsSettings(),
)
