/*
 * Leaves binding to the wrapped SelectInQuery: invoke calls that query's bindQuery on the
 * statement it receives and adds nothing of its own.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ItemFrequencyTableRecordQueriesSelectInBinder(
  private val query: ItemFrequencyTableRecordQueries.SelectInQuery<*>,
) : Function1<@kotlin.ParameterName(name = "it") SqlPreparedStatement, Unit> {
  public override fun invoke(it: SqlPreparedStatement): Unit = query.bindQuery(it)

}
