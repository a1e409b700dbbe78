/*
 * Hands the callback the single table name AssetRecord, once per invocation.
 */
package com.dalralix.gumyocho.contentstore.db

public object ResetDownloadedStatusInTablesEmitter : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(tables: Function1<String, Unit>) {
    tables("AssetRecord")
  }
}
