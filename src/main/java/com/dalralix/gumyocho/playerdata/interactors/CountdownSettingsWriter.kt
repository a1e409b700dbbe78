/*
 * Converts a GycCountdownSettings record into JSON using the injected Json. Encoding options come
 * from whoever builds this writer, not from this class.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycCountdownSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class CountdownSettingsWriter(
    private val json: Json,
    private val record: GycSettingRecords
) : (GycSettingRecords) -> String {
    override fun invoke(records: GycSettingRecords): String {
        // Throws ClassCastException unless the records passed in are a
        // GycCountdownSettings.
        return json.encodeToString(GycCountdownSettings.serializer(), records as GycCountdownSettings)
    }
}
