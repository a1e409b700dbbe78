/*
 * Builds a function that parses a JSON string as GycTrackingSettings and returns it as the
 * GycSettingRecords supertype.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import kotlinx.serialization.json.Json

fun TrackingSettingsDecoder(
    json: Json
): (String) -> GycSettingRecords = { value ->
    json.decodeFromString<GycTrackingSettings>(value)
}
