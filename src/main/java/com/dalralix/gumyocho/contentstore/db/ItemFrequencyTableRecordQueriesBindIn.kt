/*
 * Binds every string in the collection as a string parameter at its iteration index, starting at
 * 0; an empty collection binds nothing.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ItemFrequencyTableRecordQueriesBindIn(
  private val values: Collection<out String>,
) : Function1<@kotlin.ParameterName(name = "it") SqlPreparedStatement, Unit> {
  public override fun invoke(it: SqlPreparedStatement): Unit = values.forEachIndexed { index, value -> it.bindString(index, value) }

}
