/*
 * Leaves binding to the wrapped SelectByUriQuery: invoke calls that query's bindQuery on the
 * statement it receives and adds nothing of its own.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ItemFrequencyTableRecordQueriesSelectByUriBinder(
  private val query: ItemFrequencyTableRecordQueries.SelectByUriQuery<*>,
) : Function1<@kotlin.ParameterName(name = "it") SqlPreparedStatement, Unit> {
  public override fun invoke(it: SqlPreparedStatement): Unit = query.bindQuery(it)

}
