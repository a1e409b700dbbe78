/*
 * Builds a function that casts a GycSettingRecords to GycIntervalTrainingSettings and writes it as
 * JSON with the supplied Json; any other subtype throws ClassCastException.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun IntervalTrainingSettingsEncoder(
    json: Json
): (GycSettingRecords) -> String {
    return { value ->
        json.encodeToString(
            value as GycIntervalTrainingSettings
        )
    }
}
