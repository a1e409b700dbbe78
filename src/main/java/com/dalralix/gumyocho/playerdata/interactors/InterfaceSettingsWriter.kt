/*
 * Encodes a GycInterfaceSettings record as JSON with the injected Json. Its serializer is the one
 * InterfaceSettingsReader decodes with, so text written here has the shape that reader parses.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class InterfaceSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the records passed in are a
        // GycInterfaceSettings.
        return json.encodeToString(GycInterfaceSettings.serializer(), records as GycInterfaceSettings)
    }
}
