/*
 * Holds one chase row as an immutable value: string keys and hash, an Int revision, millisecond
 * timestamps, nullable byte blobs for text, speech, audio, labels and danger levels, and optional
 * supply penalty bounds.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

public data class ChaseRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val icon: String,
  public val title: ByteArray?,
  public val ttsStart: ByteArray?,
  public val ttsFailure: ByteArray?,
  public val ttsSuccess: ByteArray?,
  public val audioBed: ByteArray?,
  public val audioStart: ByteArray?,
  public val audioFailure: ByteArray?,
  public val audioSuccess: ByteArray?,
  public val labelSuccess: ByteArray?,
  public val labelFailure: ByteArray?,
  public val dangerLevels: ByteArray?,
  public val supplyPenaltyMin: Int?,
  public val supplyPenaltyMax: Int?,
) {
  /**
   * Supplies the converters that map revision and both supply penalty columns between the Kotlin
   * Int properties and the Long values SQLDelight reads and writes.
   */
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
    public val supplyPenaltyMinAdapter: ColumnAdapter<Int, Long>,
    public val supplyPenaltyMaxAdapter: ColumnAdapter<Int, Long>,
  )
}
