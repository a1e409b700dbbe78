package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Generated equals and hashCode compare the sections array by reference, so two records with
 * identical section bytes are unequal unless they share the array.
 */
public data class ScreenRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  /**
   * Serialized node describing the screen.
   */
  public val screen: String,
  public val title: String?,
  public val brand: String?,
  /**
   * The language tag for the screen.
   */
  public val languageTag: String,
  /**
   * Epoch of millis when this record should be valid.
   */
  public val displayFromMillis: Long,
  /**
   * Epoch of millis when this record should be invalid.
   */
  public val displayToMillis: Long,
  /**
   * Serialized bytes of the section data.
   */
  public val sections: ByteArray?,
) {
  /**
   * Revision is stored as a Long column and exposed as Int through this adapter.
   */
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
