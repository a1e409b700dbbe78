package com.dalralix.gumyocho.content.ncs.mappers

const val stringRecordDeliminator = "\u2561"

fun Collection<String>.toRecord(): String = when {
  isEmpty() -> ""
  size == 1 -> first()
  else -> joinToString(stringRecordDeliminator)
}

/**
 * A list holding one empty string reads back as empty.
 */
fun String.listFromRecord(): List<String> = when {
  isEmpty() -> listOf()
  else -> split(stringRecordDeliminator)
}
