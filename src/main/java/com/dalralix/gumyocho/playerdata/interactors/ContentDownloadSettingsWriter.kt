/*
 * Writes a GycContentDownloadSettings record out as JSON text via the injected Json instance. As a
 * function type, it fits wherever a record-to-string converter is expected.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class ContentDownloadSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    /**
     * The output is the subtype's own JSON shape, and this call adds no class discriminator.
     */
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the records passed in are a
        // GycContentDownloadSettings.
        return json.encodeToString(GycContentDownloadSettings.serializer(), records as GycContentDownloadSettings)
    }
}
