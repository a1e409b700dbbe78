/*
 * Decodes JSON text into a GycMusicSettings record using the injected Json, whose settings decide
 * whether unknown keys are tolerated. Invalid input makes the call throw.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.json.Json

class MusicSettingsReader(
    private val json: Json
) : (String) -> GycSettingRecords {
    override fun invoke(value: String): GycSettingRecords {
        return json.decodeFromString(GycMusicSettings.serializer(), value)
    }
}
