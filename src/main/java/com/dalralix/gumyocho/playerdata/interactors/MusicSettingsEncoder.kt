/*
 * Builds a function that casts a GycSettingRecords to GycMusicSettings and encodes it as JSON; any
 * other subtype throws ClassCastException.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun MusicSettingsEncoder(
    json: Json
): (GycSettingRecords) -> String = { value ->
    json.encodeToString(value as GycMusicSettings)
}
