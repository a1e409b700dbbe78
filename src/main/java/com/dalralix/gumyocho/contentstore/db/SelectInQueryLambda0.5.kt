/*
 * Holds a SelectInQuery, and on invoke passes it with the prepared statement to the lambda0
 * overload for that query type.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

class SelectInQueryLambda0(
  private val query: TrainingPlanRecordQueries.SelectInQuery,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(p1: SqlPreparedStatement): Unit = lambda0(query, p1)
}
