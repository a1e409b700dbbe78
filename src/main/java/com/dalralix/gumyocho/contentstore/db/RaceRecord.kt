/*
 * Holds one stored race row as an immutable value. The nested Adapter supplies the Int–Long
 * conversion that SQLDelight needs for revision, while the other columns map directly.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Generated equals and hashCode compare the ByteArray fields by reference, so two records whose
 * arrays hold identical bytes but are distinct objects are unequal.
 */
public data class RaceRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val name: ByteArray?,
  public val brand: String,
  public val parts: ByteArray?,
  public val entitlements: String?,
  public val banner: String,
  public val edition: ByteArray?,
  public val tagline: ByteArray?,
  public val headline: ByteArray?,
  public val description: ByteArray?,
  public val start_millis: Long,
  public val finish_millis: Long,
  public val launch_epoch_days: Long,
  public val epilogue_millis: Long,
  public val trailier: String?,
  public val trailerThumbnail: String?,
  public val storyExtras: ByteArray?,
) {
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
  )
}
