/*
 * Holds one TrophyRecord table row as a value, with nullable BLOB columns as ByteArray?; its
 * Adapter carries the Int-to-Long revision converter.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

/**
 * As a data class, its equals and hashCode compare the ByteArray fields by reference, not by
 * content.
 */
public data class TrophyRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val name: ByteArray?,
  public val shortDescription: ByteArray?,
  public val longDescription: ByteArray?,
  public val artwork: ByteArray?,
  public val episodes: String?,
  public val price: ByteArray?,
  public val shopCommentary: ByteArray?,
  public val trophyCommentary: ByteArray?,
) {
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
