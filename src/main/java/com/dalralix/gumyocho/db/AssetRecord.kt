/*
 * Holds one row of stored asset metadata, where width, height, duration and vectorized may each be
 * null.
 */
package com.dalralix.gumyocho.db

public data class AssetRecord(
    public val ref: String,
    public val path: String,
    public val fileSize: Long,
    public val media: String,
    public val width: Int?,
    public val height: Int?,
    public val duration: Long?,
    public val vectorized: Boolean?
) {
    /**
     * trimMargin removes everything up to each bar and the blank first and last lines, so the
     * output starts at "AssetRecord [".
     */
    public override fun toString(): String = """
  |AssetRecord [
  |  ref: $ref
  |  path: $path
  |  fileSize: $fileSize
  |  media: $media
  |  width: $width
  |  height: $height
  |  duration: $duration
  |  vectorized: $vectorized
  |]
  """.trimMargin()
}
