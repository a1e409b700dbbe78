/*
 * Captures one mimetype string. For each prepared statement it delegates to bindString with that
 * string and the statement, returning a QueryResult<Unit>.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

public class ArtefactRecordQueriesLambda7(
  public val mimetype: String,
) : Function1<SqlPreparedStatement, QueryResult<Unit>> {
  public override fun invoke(p1: SqlPreparedStatement): QueryResult<Unit> = ArtefactRecordQueries.bindString(mimetype,
      p1)
}
