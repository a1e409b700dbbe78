/*
 * Builds a function that parses a JSON string as GycMusicSettings and returns it as the
 * GycSettingRecords supertype.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

fun MusicSettingsDecoder(
    json: Json
): (String) -> GycSettingRecords = { value ->
    json.decodeFromString<GycMusicSettings>(value)
}
