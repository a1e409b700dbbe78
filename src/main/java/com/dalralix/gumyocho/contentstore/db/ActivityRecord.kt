/*
 * Holds one activity row, where exerciseUri may be null. Its Adapter's revisionAdapter maps
 * revision between Int and stored Long.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class ActivityRecord(
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val title: ByteArray?,
    val iconRef: String,
    val color: String,
    val exerciseUri: String?,
) {
    class Adapter(
        val revisionAdapter: ColumnAdapter<kotlin.Int, Long>,
    ) {
    }
}
