/*
 * Database row for a conversation: uri, hash, revision, publish and update times in milliseconds,
 * and optional name and scripts.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class ConversationRecord(
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val name: String?,
    val scripts: ByteArray?,
) {
    /**
     * Holds the adapter that maps revision between its Int value and a stored Long.
     */
    class Adapter(
        val revisionAdapter: ColumnAdapter<Int,Long>,
    )
}
