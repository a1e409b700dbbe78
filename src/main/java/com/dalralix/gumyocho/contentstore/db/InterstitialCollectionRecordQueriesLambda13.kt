package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

/**
 * Holds the text until a prepared statement is supplied, then binds it at index 0.
 */
class InterstitialCollectionRecordQueriesLambda13(
    val text: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, text)
  }
}
