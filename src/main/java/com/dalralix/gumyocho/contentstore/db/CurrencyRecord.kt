/*
 * Database row for a currency: revision, timestamps, brand and artwork strings, and optional name
 * and description bytes.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Because name and description are ByteArray, the generated equals and hashCode compare them by
 * reference rather than content.
 */
data class CurrencyRecord(
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val brand: String,
    val artwork: String,
    val name: ByteArray?,
    val description: ByteArray?,
) {
    /**
     * Supplies the Int-to-Long adapter for the revision column.
     */
    class Adapter(
        val revisionAdapter: ColumnAdapter<Int, Long>,
    )
}
