/*
 * Pairs a uri with its hash, and toString prints each on its own line.
 */
package com.dalralix.gumyocho.db

data class Hashing_view(
  val uri: String,
  val hash: String
) {
  override fun toString(): String = """
  |Hashing_view [
  |  uri: $uri
  |  hash: $hash
  |]
  """.trimMargin()
}
