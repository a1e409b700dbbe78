/*
 * Builds a function that casts a GycSettingRecords to GycTrackingSettings and encodes it as JSON;
 * any other subtype throws ClassCastException.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun TrackingSettingsEncoder(
    json: Json
): (GycSettingRecords) -> String = { value ->
    json.encodeToString(value as GycTrackingSettings)
}
