/*
 * Builds an AchievementRecord from the thirteen column values of one row, in the same
 * thirteen-parameter shape that the MapCursorRow classes take as their mapper.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function13

public class AchievementRecordNewRecord : Function13<String, String, Int?, Long?, Long?, ByteArray?,
    String, String, String, ByteArray?, ByteArray?, ByteArray?, ByteArray?, AchievementRecord> {
  /**
   * Values reach the AchievementRecord constructor purely by position, so swapping two String
   * columns such as name_json and trigger would still compile.
   */
  override fun invoke(
    uri: String,
    definition_json: String,
    state: Int?,
    last_checked: Long?,
    achieved_at: Long?,
    appearance_override: ByteArray?,
    name_json: String,
    trigger: String,
    position_and_points: String,
    threshold: ByteArray?,
    image_uri: ByteArray?,
    access: ByteArray?,
    definition_json_payload: ByteArray?
  ): AchievementRecord = AchievementRecord(uri,
      definition_json, state, last_checked, achieved_at, appearance_override, name_json, trigger,
      position_and_points, threshold, image_uri, access, definition_json_payload)
}
