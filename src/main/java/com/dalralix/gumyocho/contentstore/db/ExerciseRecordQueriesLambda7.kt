/*
 * Captures a collection of ids and binds them into each received prepared statement through
 * ExerciseRecordQueries.bindIds.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

class ExerciseRecordQueriesLambda7(
  private val ids: Collection<String>,
) : Function1<SqlPreparedStatement, Any?> {
  override fun invoke(p1: SqlPreparedStatement): Any = ExerciseRecordQueries.bindIds(ids, p1)
}
