/*
 * Passes AssetRecord and then EpisodeAssetRecord to the given callback, making one call per table
 * name.
 */
package com.dalralix.gumyocho.contentstore.db

public object DeleteRecordTablesEmitter : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(tables: Function1<String, Unit>) {
    tables("AssetRecord")
    tables("EpisodeAssetRecord")
  }
}
