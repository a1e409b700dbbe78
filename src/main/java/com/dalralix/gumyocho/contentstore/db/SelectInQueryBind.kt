/*
 * Binds a SelectInQuery's parameters to a prepared statement by handing the query and statement to
 * SelectInQuery.bindIn.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectInQueryBind(
  private val query: AchievementRecordQueries.SelectInQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    AchievementRecordQueries.SelectInQuery.bindIn(query, statement)
  }
}
