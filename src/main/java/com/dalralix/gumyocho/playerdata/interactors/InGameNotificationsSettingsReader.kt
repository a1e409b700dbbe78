/*
 * Decodes JSON text into a GycInGameNotificationsSettings record and returns it under the
 * GycSettingRecords base type.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class InGameNotificationsSettingsReader(
    private val json: Json
) : (String) -> GycSettingRecords {
    override fun invoke(value: String): GycSettingRecords {
        // The injected Json decides how lenient parsing is, and malformed text throws rather than
        // yielding a record.
        return json.decodeFromString(GycInGameNotificationsSettings.serializer(), value)
    }
}
