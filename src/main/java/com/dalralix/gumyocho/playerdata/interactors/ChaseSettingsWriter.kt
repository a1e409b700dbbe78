/*
 * Encodes a GycChaseSettings record to a JSON string through the injected Json instance. Callers
 * hold it as a function from GycSettingRecords to String and call it directly.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class ChaseSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    /**
     * Passing the serializer explicitly means no runtime serializer lookup is needed.
     */
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the records passed in are a GycChaseSettings.
        return json.encodeToString(GycChaseSettings.serializer(), records as GycChaseSettings)
    }
}
