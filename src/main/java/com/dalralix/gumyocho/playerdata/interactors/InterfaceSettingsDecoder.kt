/*
 * Builds a function that parses a JSON string as GycInterfaceSettings and returns it as the
 * GycSettingRecords supertype.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

fun InterfaceSettingsDecoder(
    json: Json
): (String) -> GycSettingRecords = { value ->
    json.decodeFromString<GycInterfaceSettings>(value)
}
