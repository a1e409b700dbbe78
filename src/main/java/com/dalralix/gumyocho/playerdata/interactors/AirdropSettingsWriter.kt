/*
 * Turns a GycAirdropSettings record into JSON text with the injected Json, whose configuration
 * shapes the output. Callers invoke an instance directly as a function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycAirdropSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class AirdropSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    /**
     * The serializer and the cast both name the same subtype.
     */
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the records passed in are a
        // GycAirdropSettings.
        return json.encodeToString(GycAirdropSettings.serializer(), records as GycAirdropSettings)
    }
}
