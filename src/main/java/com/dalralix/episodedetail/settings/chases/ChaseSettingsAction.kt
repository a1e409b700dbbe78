/*
 * Defines the single action that replaces chase settings, optionally with the tracking mode
 * deciding applicability.
 */
package com.dalralix.episodedetail.settings.chases

import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode

sealed class ChaseSettingsAction {
    class SetChaseSettings(val chaseSettings: GycChaseSettings?, val trackingMode: GycTrackingMode? = null) :
        ChaseSettingsAction()
}
