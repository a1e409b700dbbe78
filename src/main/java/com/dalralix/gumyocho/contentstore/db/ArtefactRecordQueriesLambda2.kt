/*
 * Captures a collection of items. For each prepared statement it delegates to bindCollection with
 * that collection and the statement, yielding a QueryResult<Unit>.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

public class ArtefactRecordQueriesLambda2(
  public val items: Collection<Any>,
) : Function1<SqlPreparedStatement, QueryResult<Unit>> {
  public override fun invoke(p1: SqlPreparedStatement): QueryResult<Unit> =
      ArtefactRecordQueries.bindCollection(items, p1)
}
