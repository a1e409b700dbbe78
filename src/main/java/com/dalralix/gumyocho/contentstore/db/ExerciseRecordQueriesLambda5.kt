/*
 * Captures one uri and binds it into each received prepared statement through
 * ExerciseRecordQueries.bindUri.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

class ExerciseRecordQueriesLambda5(
  private val uri: String,
) : Function1<SqlPreparedStatement, Any?> {
  override fun invoke(p1: SqlPreparedStatement): Any = ExerciseRecordQueries.bindUri(uri, p1)
}
