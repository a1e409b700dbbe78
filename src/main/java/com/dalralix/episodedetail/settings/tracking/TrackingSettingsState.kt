/*
 * Holds the tracking settings and their derived display row; both are null until first set.
 */
package com.dalralix.episodedetail.settings.tracking

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.models.EpisodeSettingsItem

data class TrackingSettingsState(
    var trackingSettings: GycTrackingSettings? = null,
    val trackingSelected: EpisodeSettingsItem? = null
)
