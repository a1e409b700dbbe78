/*
 * Binds only the query's language, as parameter 0, so the statement receives a single bound value.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class SelectDownloadedWithFileSizeByParentLanguageBinder(
  private val `query`: AssetRecordQueries.SelectDownloadedWithFileSizeByParentLanguageQuery,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.language)
  }
}
