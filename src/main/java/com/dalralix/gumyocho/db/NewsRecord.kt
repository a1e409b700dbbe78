/*
 * Holds one immutable news row, where only body, lead, url and bannerRef may be null.
 */
package com.dalralix.gumyocho.db

data class NewsRecord(
  val uri: String,
  val hash: String,
  val revision: Int,
  val published_millis: Long,
  val updated_millis: Long,
  val title: String,
  val schema: String,
  val body: String?,
  val lead: String?,
  val url: String?,
  val bannerRef: String?
) {
  /**
   * trimMargin strips the leading margin up to each pipe, leaving one field per line inside the
   * brackets.
   */
  override fun toString(): String = """
  |NewsRecord [
  |  uri: $uri
  |  hash: $hash
  |  revision: $revision
  |  published_millis: $published_millis
  |  updated_millis: $updated_millis
  |  title: $title
  |  schema: $schema
  |  body: $body
  |  lead: $lead
  |  url: $url
  |  bannerRef: $bannerRef
  |]
  """.trimMargin()
}
