package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

/**
 * Maps one cursor row to R through the caller's mapper: the row reader of the queries' selectAll
 * (the query itself is not run) reads the row's columns. The mapper's thirteen-parameter shape
 * matches AchievementRecordNewRecord, so that class fits here.
 */
public class AchievementRecordMapCursorRow<R : Any>(
  private val mapper: (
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
  ) -> R,
  private val queries: AchievementRecordQueries
) : Function1<SqlCursor, R> {
  override fun invoke(cursor: SqlCursor): R =
      queries.selectAll(mapper).mapper(cursor)
}
