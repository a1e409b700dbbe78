/*
 * Holds one screen row as an immutable value, with a multi-line toString that lists every field;
 * an absent title prints as null.
 */
package com.dalralix.gumyocho.db

data class ScreenRecord(
  val uri: String,
  val hash: String,
  val revision: Int,
  val published_millis: Long,
  val updated_millis: Long,
  val screen: String,
  val title: String?,
  val displayFromMillis: Long,
  val displayToMillis: Long,
  val sections: String
) {
  override fun toString(): String = """
  |ScreenRecord [
  |  uri: $uri
  |  hash: $hash
  |  revision: $revision
  |  published_millis: $published_millis
  |  updated_millis: $updated_millis
  |  screen: $screen
  |  title: $title
  |  displayFromMillis: $displayFromMillis
  |  displayToMillis: $displayToMillis
  |  sections: $sections
  |]
  """.trimMargin()
}
