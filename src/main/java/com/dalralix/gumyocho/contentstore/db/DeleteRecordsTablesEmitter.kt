/*
 * Names AssetRecord and then EpisodeAssetRecord to the callback, calling it once for each table.
 */
package com.dalralix.gumyocho.contentstore.db

public object DeleteRecordsTablesEmitter : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(tables: Function1<String, Unit>) {
    tables("AssetRecord")
    tables("EpisodeAssetRecord")
  }
}
