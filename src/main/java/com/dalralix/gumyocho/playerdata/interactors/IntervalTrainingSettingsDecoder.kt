/*
 * Builds a function that parses a JSON string as GycIntervalTrainingSettings with the supplied
 * Json and returns it as the GycSettingRecords supertype.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

fun IntervalTrainingSettingsDecoder(
    json: Json
): (String) -> GycSettingRecords {
    return { value ->
        json.decodeFromString<GycIntervalTrainingSettings>(
            value
        )
    }
}
