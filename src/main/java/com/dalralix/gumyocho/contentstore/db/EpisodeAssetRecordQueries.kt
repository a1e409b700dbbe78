/*
 * Stores and removes pairs of episode URI and asset reference in the EpisodeAssetRecord table;
 * each write runs one SQL statement, then notifies listeners on that table.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class EpisodeAssetRecordQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun insertRecord(episodeUri: String, assetRef: String) {
    // OR IGNORE makes SQLite skip, without error, a pair that would break a table constraint.
    driver.execute(-895270767, """
        |INSERT OR IGNORE INTO EpisodeAssetRecord(episodeUri, assetRef)
        |VALUES (?,?)
        """.trimMargin(), 2) {
      // Indices are zero-based and follow the order of the question marks.
      bindString(0, episodeUri)
      bindString(1, assetRef)
    }
    // Listeners are notified even when the insert was ignored.
    notifyQueries(-895270767) { emit ->
      emit("EpisodeAssetRecord")
    }
  }

  public fun deleteForEpisode(episodeUri: String) {
    driver.execute(-1542163036, """DELETE FROM EpisodeAssetRecord WHERE episodeUri = ?""", 1) {
      bindString(0, episodeUri)
    }
    notifyQueries(-1542163036) { emit ->
      emit("EpisodeAssetRecord")
    }
  }

  public fun deleteForAsset(assetRef: String) {
    driver.execute(790329561, """DELETE FROM EpisodeAssetRecord WHERE assetRef = ?""", 1) {
      bindString(0, assetRef)
    }
    notifyQueries(790329561) { emit ->
      emit("EpisodeAssetRecord")
    }
  }

  public fun deleteAll() {
    // Deletes every row, so nothing needs binding.
    driver.execute(-952627921, """DELETE FROM EpisodeAssetRecord""", 0)
    notifyQueries(-952627921) { emit ->
      emit("EpisodeAssetRecord")
    }
  }
}
