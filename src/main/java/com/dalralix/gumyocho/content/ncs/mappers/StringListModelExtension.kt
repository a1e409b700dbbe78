/*
 * Packs a string collection into one delimited string and splits it back.
 */
package com.dalralix.gumyocho.content.ncs.mappers

const val stringRecordDeliminator = "\u2561"

fun Collection<String>.toRecord(): String = when {
  // An empty collection and a single empty string both give "", which reads back as an empty list.
  isEmpty() -> ""
  size == 1 -> first()
  else -> joinToString(stringRecordDeliminator)
}

fun String.listFromRecord(): List<String> = when {
  isEmpty() -> listOf()
  else -> split(stringRecordDeliminator)
}

@JvmName("toRecordOf")
fun toRecord(list: Collection<String>): String = list.toRecord()

@JvmName("listFromRecordOf")
fun listFromRecord(record: String): List<String> = record.listFromRecord()
