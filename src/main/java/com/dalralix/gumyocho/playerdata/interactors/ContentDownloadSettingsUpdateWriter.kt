/*
 * Encodes a GycSettingRecords to JSON with the GycContentDownloadSettings serializer, serving as a
 * record-to-String function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class ContentDownloadSettingsUpdateWriter(
  private val json: Json
) : Function1<GycSettingRecords, String> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(
    record: GycSettingRecords
  ): String {
      // The cast is unchecked, so a record of another GycSettingRecords subtype is not rejected
      // here and fails only once encoding starts.
      val serializer: SerializationStrategy<GycSettingRecords> =
          GycContentDownloadSettings.serializer() as SerializationStrategy<GycSettingRecords>
      return json.encodeToString(serializer, record)
  }
}
