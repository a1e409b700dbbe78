/*
 * Parses a JSON string into a GycTrackingSettings record through the injected Json and returns it
 * as GycSettingRecords. Bad or mismatched text raises a serialization exception.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import kotlinx.serialization.json.Json

class TrackingSettingsReader(
    private val json: Json
) : (String) -> GycSettingRecords {
    override fun invoke(value: String): GycSettingRecords {
        return json.decodeFromString(GycTrackingSettings.serializer(), value)
    }
}
