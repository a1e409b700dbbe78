/*
 * Builds a function that casts a GycSettingRecords to GycInGameNotificationsSettings and writes it
 * as JSON with the supplied Json; any other subtype throws ClassCastException.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun InGameNotificationsSettingsEncoder(
    json: Json
): (GycSettingRecords) -> String {
    return { value ->
        json.encodeToString(
            value as GycInGameNotificationsSettings
        )
    }
}
