/*
 * Captures one full set of training plan column values plus the queries object, and on invoke
 * passes them with the prepared statement to lambda13.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Only progress_snapshot and config_settings may be null here.
 */
class TrainingPlanRecordQueriesLambda13(
  private val uri: String,
  private val queries: TrainingPlanRecordQueries,
  private val schema_version: Int,
  private val title: String,
  private val created_at: Long,
  private val updated_at: Long,
  private val uuid: String,
  private val ckrecord_system_fields: ByteArray,
  private val ckrecord_change_tag: String,
  private val training_plan_data: ByteArray,
  private val progress_snapshot: ByteArray?,
  private val config_settings: ByteArray?,
) : (SqlPreparedStatement) -> Unit {
  /**
   * Arguments go in constructor order, so queries comes second and schema_version comes before
   * title.
   */
  override fun invoke(p1: SqlPreparedStatement): Unit = lambda13(uri, queries, schema_version,
      title, created_at, updated_at, uuid, ckrecord_system_fields, ckrecord_change_tag,
      training_plan_data, progress_snapshot, config_settings, p1)
}
