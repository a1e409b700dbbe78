/*
 * Wraps a SelectByUriQuery as a statement callback that passes the captured query and each
 * received prepared statement to SelectByUriQuery.bindQuery.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

class SelectByUriQueryLambda0(
  private val query: ExerciseRecordQueries.SelectByUriQuery,
) : Function1<SqlPreparedStatement, Any?> {
  override fun invoke(p1: SqlPreparedStatement): Any = ExerciseRecordQueries.SelectByUriQuery.bindQuery(query, p1)
}
