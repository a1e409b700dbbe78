/*
 * Holds one SelectInQuery. Given a prepared statement, it passes that query and the statement to
 * SelectInQuery.bindIn, so each binding is driven by that query instance.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

public class SelectInQueryLambda0(
  public val `query`: ArtefactRecordQueries.SelectInQuery,
) : Function1<SqlPreparedStatement, QueryResult<Unit>> {
  public override fun invoke(p1: SqlPreparedStatement): QueryResult<Unit> =
      ArtefactRecordQueries.SelectInQuery.bindIn(`query`, p1)
}
