/*
 * Fills the expanded IN list with the query's uris at indices 0 through size minus 1, then binds
 * language at index size. With two uris, language lands at 2; with none, it lands at 0.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectDownloadedWithFileSizeInParentUriBinder(
  private val `query`: AssetRecordQueries.SelectDownloadedWithFileSizeInParentUriQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    query.uris.forEachIndexed { index, value ->
      statement.bindString(index, value)
    }
    // The language parameter follows the expanded IN list.
    statement.bindString(query.uris.size, query.language)
  }
}
