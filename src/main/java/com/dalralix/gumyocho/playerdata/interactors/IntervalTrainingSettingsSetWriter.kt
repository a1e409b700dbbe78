/*
 * Holds one record fixed at construction and emits it as GycIntervalTrainingSettings JSON wherever
 * a record-to-String function is expected, so repeated calls give the same text.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class IntervalTrainingSettingsSetWriter(
  private val json: Json,
  private val record: GycSettingRecords
) : Function1<GycSettingRecords, String> {
  // Encodes the captured record, not the current value passed in.
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(
    current: GycSettingRecords
  ): String {
      // The record must be a GycIntervalTrainingSettings; the cast is unchecked, so any other
      // subtype is accepted at construction and fails only when encoding runs.
      val serializer: SerializationStrategy<GycSettingRecords> =
          GycIntervalTrainingSettings.serializer() as SerializationStrategy<GycSettingRecords>
      return json.encodeToString(serializer, record)
  }
}
