/*
 * Decodes a JSON string into a GycIntervalTrainingSettings record and returns it as
 * GycSettingRecords. decodeFromString throws if the text is malformed or lacks required fields.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class IntervalTrainingSettingsReader(
    private val json: Json
) : (String) -> GycSettingRecords {
    override fun invoke(value: String): GycSettingRecords {
        return json.decodeFromString(GycIntervalTrainingSettings.serializer(), value)
    }
}
