/*
 * Decodes JSON text into a GycTrackingSettings and returns it as the wider GycSettingRecords type,
 * serving as a String-to-record function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

class TrackingSettingsFlowReader(
  private val json: Json
) : Function1<String, GycSettingRecords> {
  public override fun invoke(encoded: String): GycSettingRecords {
      val serializer: DeserializationStrategy<GycTrackingSettings> = GycTrackingSettings.serializer()
      // Malformed or mismatching JSON makes decodeFromString throw; no fallback record is
      // returned.
      return json.decodeFromString(serializer, encoded)
  }
}
