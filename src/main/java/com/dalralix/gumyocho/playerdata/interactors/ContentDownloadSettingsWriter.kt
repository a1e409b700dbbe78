package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class ContentDownloadSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the record given at construction is a
        // GycContentDownloadSettings.
        return json.encodeToString(GycContentDownloadSettings.serializer(), record as GycContentDownloadSettings)
    }
}
