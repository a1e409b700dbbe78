/*
 * Defines the one action that replaces tracking settings for this screen.
 */
package com.dalralix.episodedetail.settings.tracking

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings

sealed class TrackingSettingsAction {
    class SetTrackingSettings(val settings: GycTrackingSettings?) : TrackingSettingsAction()
}
