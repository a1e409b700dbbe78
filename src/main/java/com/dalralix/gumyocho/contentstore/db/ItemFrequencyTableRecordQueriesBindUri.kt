/*
 * Binds the one uri string at parameter index 0 of the statement it is handed, and nothing else.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ItemFrequencyTableRecordQueriesBindUri(
  private val uri: String,
) : Function1<@kotlin.ParameterName(name = "it") SqlPreparedStatement, Unit> {
  public override fun invoke(it: SqlPreparedStatement): Unit = it.bindString(0, uri)

}
