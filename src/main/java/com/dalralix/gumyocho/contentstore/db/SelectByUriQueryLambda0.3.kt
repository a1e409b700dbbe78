/*
 * Delays the bindArguments call for a SelectByUriQuery until a statement is supplied, then passes
 * the captured query and that statement.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

class SelectByUriQueryLambda0(
  val `query`: InterstitialCollectionRecordQueries.SelectByUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    InterstitialCollectionRecordQueries.SelectByUriQuery.bindArguments(query, statement)
  }
}
