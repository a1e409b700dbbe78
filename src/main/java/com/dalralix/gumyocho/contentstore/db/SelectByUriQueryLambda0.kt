/*
 * Holds one SelectByUriQuery. Given a prepared statement, it passes that query and the statement
 * to SelectByUriQuery.bindUri, so each binding is driven by that query instance.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

public class SelectByUriQueryLambda0(
  public val `query`: ArtefactRecordQueries.SelectByUriQuery,
) : Function1<SqlPreparedStatement, QueryResult<Unit>> {
  public override fun invoke(p1: SqlPreparedStatement): QueryResult<Unit> =
      ArtefactRecordQueries.SelectByUriQuery.bindUri(`query`, p1)
}
