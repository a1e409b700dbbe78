package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

/**
 * Same mapper signature as the other MapCursorRow classes, and the same row reader, the queries'
 * selectAll one, so mappers stay interchangeable.
 */
public class AchievementRecordMapCursorRowThird<R : Any>(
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
