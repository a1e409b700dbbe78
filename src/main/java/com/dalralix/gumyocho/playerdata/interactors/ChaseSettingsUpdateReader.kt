/*
 * Decodes JSON text into a GycChaseSettings and returns it typed as GycSettingRecords, serving as
 * a String-to-record function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

class ChaseSettingsUpdateReader(private val json: Json) :
    Function1<String, GycSettingRecords> {
  public override fun invoke(encoded: String): GycSettingRecords {
    val serializer: DeserializationStrategy<GycChaseSettings> = GycChaseSettings.serializer()
    // Malformed or mismatching JSON makes decodeFromString throw rather than yield a default
    // record.
    return json.decodeFromString(serializer, encoded)
  }
}
