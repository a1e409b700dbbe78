/*
 * Binds the single string value as the statement's first parameter, at index 0.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class AchievementRecordBindString(
  private val value: String
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, value)
  }
}
