/*
 * Holds one artefact row as a value, with name, caption and artworkRef kept as nullable byte
 * arrays.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Data class equality compares the ByteArray fields by reference, not by content.
 */
public data class ArtefactRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val name: ByteArray?,
  public val caption: ByteArray?,
  public val iconRef: String,
  public val brand: String,
  public val artworkRef: ByteArray?,
) {
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
