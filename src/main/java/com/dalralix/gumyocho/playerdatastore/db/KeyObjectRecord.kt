/*
 * Holds one KeyObjectRecord row: a key, its groupId and a required binary value.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class KeyObjectRecord(
  val key: String,
  val groupId: String,
  val binaryValue: ByteArray,
)
