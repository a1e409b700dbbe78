/*
 * Serializes a GycInGameNotificationsSettings record to JSON through the injected Json. It uses
 * the same serializer that InGameNotificationsSettingsReader decodes with, so text written here
 * has the shape that reader parses.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class InGameNotificationsSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the records passed in are a
        // GycInGameNotificationsSettings.
        return json.encodeToString(GycInGameNotificationsSettings.serializer(), records as GycInGameNotificationsSettings)
    }
}
