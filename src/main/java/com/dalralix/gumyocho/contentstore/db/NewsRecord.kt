/*
 * Holds one news row with a required title blob and nullable body, lead, banner and icon blobs;
 * data-class equality compares these arrays by reference.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class NewsRecord(
  val uri: String,
  val hash: String,
  val revision: Int,
  val published_millis: Long,
  val updated_millis: Long,
  val title: ByteArray,
  val schema: String,
  val brand: String?,
  val body: ByteArray?,
  val lead: ByteArray?,
  val url: String?,
  val bannerRef: ByteArray?,
  val icons: ByteArray?
) {
  class Adapter(
    val revisionAdapter: ColumnAdapter<Int, Long>
  )
}
