/*
 * Binds a SelectByUriQuery's parameters to a prepared statement by handing the query and statement
 * to SelectByUriQuery.bindUri.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectByUriQueryBind(
  private val query: AchievementRecordQueries.SelectByUriQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    AchievementRecordQueries.SelectByUriQuery.bindUri(query, statement)
  }
}
