/*
 * Reports AssetRecord as the one table name, calling the callback once.
 */
package com.dalralix.gumyocho.contentstore.db

public object ResetDownloadedStatusTablesEmitter : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(tables: Function1<String, Unit>) {
    tables("AssetRecord")
  }
}
