/*
 * Decodes JSON text into a GycContentDownloadSettings and returns it as the wider
 * GycSettingRecords type, so it can serve as a String-to-record function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

class ContentDownloadSettingsUpdateReader(
  private val json: Json
) : Function1<String, GycSettingRecords> {
  public override fun invoke(
    encoded: String
  ): GycSettingRecords {
      val serializer: DeserializationStrategy<GycContentDownloadSettings> =
          GycContentDownloadSettings.serializer()
      // Malformed or mismatching JSON makes decodeFromString throw; no fallback record is
      // returned.
      return json.decodeFromString(serializer, encoded)
  }
}
