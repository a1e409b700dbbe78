/*
 * Decodes JSON text into a GycInterfaceSettings record using the injected Json and hands it back
 * typed as the GycSettingRecords base.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class InterfaceSettingsReader(
    private val json: Json
) : (String) -> GycSettingRecords {
    override fun invoke(value: String): GycSettingRecords {
        return json.decodeFromString(GycInterfaceSettings.serializer(), value)
    }
}
