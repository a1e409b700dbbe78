/*
 * Holds one supply row as a value object; text fields are nullable byte arrays, while artworkRef
 * and brand are required strings.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class SupplyRecord(
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val name: ByteArray?,
    val caption: ByteArray?,
    val currencyRef: String?,
    val singularName: ByteArray?,
    val pluralName: ByteArray?,
    val artworkRef: String,
    val backgroundColor: String?,
    val brand: String,
) {
  /**
   * Supplies the ColumnAdapter that converts revision between this class's Int and the Long value
   * the database column holds.
   */
  class Adapter(
    val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
