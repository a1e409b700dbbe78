/*
 * Wraps a SelectInQuery as a statement callback that passes the captured query and each received
 * prepared statement to SelectInQuery.bindQuery.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

class SelectInQueryLambda0(
  private val query: ExerciseRecordQueries.SelectInQuery,
) : Function1<SqlPreparedStatement, Any?> {
  override fun invoke(p1: SqlPreparedStatement): Any = ExerciseRecordQueries.SelectInQuery.bindQuery(query, p1)
}
