/*
 * Holds one stored bundle row: a hash, a millisecond timestamp, a sequence number and an optional
 * patches sequence number.
 */
package com.dalralix.gumyocho.db

public data class BundleRecord(
    public val hash: String,
    public val date_millis: Long,
    public val sequence_number: Int,
    public val patches_sequence_number: Int?
) {
    public override fun toString(): String = """
  |BundleRecord [
  |  hash: $hash
  |  date_millis: $date_millis
  |  sequence_number: $sequence_number
  |  patches_sequence_number: $patches_sequence_number
  |]
  """.trimMargin()
}
