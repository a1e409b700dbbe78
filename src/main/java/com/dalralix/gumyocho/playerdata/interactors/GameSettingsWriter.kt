/*
 * Encodes a GycGameSettings record as JSON text with the injected Json instance, acting as a
 * function from the shared GycSettingRecords base type to a string.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class GameSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the given record is a GycGameSettings.
        return json.encodeToString(GycGameSettings.serializer(), records as GycGameSettings)
    }
}
