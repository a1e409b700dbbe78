/*
 * Holds a seven-argument row mapper and a queries instance. Each invoke passes both, plus the
 * given cursor, to ItemFrequencyTableRecordQueries.mapRows and returns its possibly null result.
 * The mapper's types match those of the createRow and updateRow function objects, so either can be
 * passed as the mapper.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

internal class ItemFrequencyTableRecordQueriesMapRows(
  private val mapper: Function7<
          @kotlin.ParameterName(name = "uri") String,
          @kotlin.ParameterName(name = "historyId") String,
          @kotlin.ParameterName(name = "key") kotlin.Int,
          @kotlin.ParameterName(name = "on") kotlin.Long,
          @kotlin.ParameterName(name = "entityId") kotlin.Long,
          @kotlin.ParameterName(name = "entityName") String,
          @kotlin.ParameterName(name = "data") ByteArray,
          Any,
          >,
  private val queries: ItemFrequencyTableRecordQueries,
) : Function1<@kotlin.ParameterName(name = "cursor") SqlCursor, Any?> {
  public override fun invoke(cursor: SqlCursor): Any? = ItemFrequencyTableRecordQueries.mapRows(mapper, queries, cursor)

}
