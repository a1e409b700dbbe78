/*
 * Holds one record fixed at construction and emits it as GycTrackingSettings JSON wherever a
 * record-to-String function is expected, so repeated calls give the same text.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class TrackingSettingsSetWriter(
  private val json: Json,
  private val record: GycSettingRecords
) : Function1<GycSettingRecords, String> {
  // Encodes the captured record, not the current value passed in.
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(
    current: GycSettingRecords
  ): String {
      // The record must be a GycTrackingSettings; the unchecked cast lets another subtype through
      // until encoding fails.
      val serializer: SerializationStrategy<GycSettingRecords> =
          GycTrackingSettings.serializer() as SerializationStrategy<GycSettingRecords>
      return json.encodeToString(serializer, record)
  }
}
