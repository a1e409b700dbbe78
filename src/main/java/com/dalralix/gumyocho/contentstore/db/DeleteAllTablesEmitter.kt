package com.dalralix.gumyocho.contentstore.db

// Reports the tables whose listeners must be notified after the statement runs.
public object DeleteAllTablesEmitter : Function1<Function1<String, Unit>, Unit> {
  /**
   * Both tables are reported, so EpisodeAssetRecord listeners refresh along with AssetRecord ones.
   */
  override fun invoke(tables: Function1<String, Unit>) {
    tables("AssetRecord")
    tables("EpisodeAssetRecord")
  }
}
