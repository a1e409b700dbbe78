/*
 * Builds a function that parses a JSON string as GycInGameNotificationsSettings with the supplied
 * Json and returns it as the GycSettingRecords supertype.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

fun InGameNotificationsSettingsDecoder(
    json: Json
): (String) -> GycSettingRecords {
    return { value ->
        json.decodeFromString<GycInGameNotificationsSettings>(
            value
        )
    }
}
