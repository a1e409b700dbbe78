/*
 * Encodes a GycSettingRecords to JSON with the GycGameSettings serializer, serving as a
 * record-to-String function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class GameSettingsUpdateWriter(
  private val json: Json
) : Function1<GycSettingRecords, String> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(record: GycSettingRecords): String {
      // The cast is unchecked: a record that is not a GycGameSettings passes this line and fails
      // only during encoding.
      val serializer: SerializationStrategy<GycSettingRecords> =
          GycGameSettings.serializer() as SerializationStrategy<GycSettingRecords>
      return json.encodeToString(serializer, record)
  }
}
