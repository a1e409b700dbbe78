/*
 * Holds one achievement row from the content database. Its Adapter carries the conversion for the
 * Int revision column, which getDatabase supplies as intAdapter.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class AchievementRecord(
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val name: ByteArray?,
    val icon: String,
    val sortingName: String,
    val googlePlayIdentifier: String,
    val preCompletionCaption: ByteArray?,
    val postCompletionCaption: ByteArray?,
    val revealCondition: ByteArray?,
    val completionCondition: ByteArray?,
) {
    /**
     * The generated database reads and writes revision through revisionAdapter.
     */
    class Adapter(
        val revisionAdapter: ColumnAdapter<kotlin.Int, Long>,
    ) {
    }
}
