package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class AchievementRecordBindIds(
  private val ids: Collection<Long>
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    // Each id is bound at its own index; the ids collection is kept by reference and not copied
    // here, so later changes to it show up.
    ids.forEachIndexed { index, id -> statement.bindLong(index, id) }
  }
}
