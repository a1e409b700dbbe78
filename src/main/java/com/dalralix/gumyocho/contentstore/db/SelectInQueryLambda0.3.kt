/*
 * Keeps a SelectInQuery until a prepared statement arrives, then calls SelectInQuery.bindArguments
 * with that query first and the statement second.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

class SelectInQueryLambda0(
  val `query`: InterstitialCollectionRecordQueries.SelectInQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    InterstitialCollectionRecordQueries.SelectInQuery.bindArguments(query, statement)
  }
}
