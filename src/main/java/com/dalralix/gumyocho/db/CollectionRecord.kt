/*
 * Holds one stored collection row: uri, hash and revision, published and updated times in
 * milliseconds, title texts, an optional banner ref, and entries kept as one string.
 */
package com.dalralix.gumyocho.db

public data class CollectionRecord(
    public val uri: String,
    public val hash: String,
    public val revision: Int,
    public val published_millis: Long,
    public val updated_millis: Long,
    public val title: String,
    public val subtitle: String?,
    public val introduction: String?,
    public val bannerRef: String?,
    public val entries: String
) {
    /**
     * Each field is printed on its own line, with nulls shown as "null".
     */
    public override fun toString(): String = """
  |CollectionRecord [
  |  uri: $uri
  |  hash: $hash
  |  revision: $revision
  |  published_millis: $published_millis
  |  updated_millis: $updated_millis
  |  title: $title
  |  subtitle: $subtitle
  |  introduction: $introduction
  |  bannerRef: $bannerRef
  |  entries: $entries
  |]
  """.trimMargin()
}
