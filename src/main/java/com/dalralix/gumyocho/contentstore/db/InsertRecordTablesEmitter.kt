/*
 * Reports only AssetRecord to the callback, in a single call.
 */
package com.dalralix.gumyocho.contentstore.db

public object InsertRecordTablesEmitter : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(tables: Function1<String, Unit>) {
    tables("AssetRecord")
  }
}
