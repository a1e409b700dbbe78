/*
 * Implements the eleven-argument row function shape by passing every column value unchanged to
 * lambda2, which returns a TrainingPlanRecord.
 */
package com.dalralix.gumyocho.contentstore.db

class TrainingPlanRecordQueriesLambda2(
) : (String, String, Int, Long, Long, String, ByteArray, String, ByteArray, ByteArray, ByteArray?) ->
    TrainingPlanRecord {
  /**
   * The parameter order uri, title, schema_version fills the String, String, Int slots of the
   * type; only config_settings accepts null.
   */
  override fun invoke(
    uri: String,
    title: String,
    schema_version: Int,
    created_at: Long,
    updated_at: Long,
    uuid: String,
    ckrecord_system_fields: ByteArray,
    ckrecord_change_tag: String,
    training_plan_data: ByteArray,
    progress_snapshot: ByteArray,
    config_settings: ByteArray?,
  ): TrainingPlanRecord = lambda2(uri, title, schema_version, created_at, updated_at, uuid,
      ckrecord_system_fields, ckrecord_change_tag, training_plan_data, progress_snapshot,
      config_settings)
}
