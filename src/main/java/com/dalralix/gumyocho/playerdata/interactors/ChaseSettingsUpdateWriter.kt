/*
 * Encodes a GycSettingRecords to JSON with the GycChaseSettings serializer, serving as a
 * record-to-String function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class ChaseSettingsUpdateWriter(private val json: Json) :
    Function1<GycSettingRecords, String> {
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(record: GycSettingRecords): String {
    // The cast is unchecked: a record that is not a GycChaseSettings passes this line and fails
    // only during encoding.
    val serializer: SerializationStrategy<GycSettingRecords> =
        GycChaseSettings.serializer() as SerializationStrategy<GycSettingRecords>
    return json.encodeToString(serializer, record)
  }
}
