/*
 * Holds one stored interstitial collection row: identity and revision metadata plus an optional
 * interstitials byte blob.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class InterstitialCollectionRecord(
  val uri: String,
  val hash: String,
  val revision: Int,
  val published_millis: Long,
  val updated_millis: Long,
  val interstitials: ByteArray?
) {
  class Adapter(
    val revisionAdapter: ColumnAdapter<Int, Long>
  )
}
