/*
 * Wraps AchievementRecordQueries.readCursor as a function, so it can be passed as a cursor row
 * mapper.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

public class AchievementRecordReadCursor : Function1<SqlCursor, AchievementRecord> {
  override fun invoke(cursor: SqlCursor): AchievementRecord =
      AchievementRecordQueries.readCursor(cursor)
}
