/*
 * Builds a function that casts a GycSettingRecords to GycInterfaceSettings and encodes it as JSON;
 * any other subtype throws ClassCastException.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun InterfaceSettingsEncoder(
    json: Json
): (GycSettingRecords) -> String = { value ->
    json.encodeToString(value as GycInterfaceSettings)
}
