/*
 * Row for a stored structure, keyed by uri, with hash, revision, two millisecond timestamps and
 * optional blob fields.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

data class StructureRecord (
    val uri: String,
    val hash: String,
    val revision: Int,
    val published_millis: Long,
    val updated_millis: Long,
    val name: ByteArray?,
    val caption: ByteArray?,
    val width: Int?,
    val height: Int?,
    val permanent: Boolean?,
    val onlyOne: Boolean?,
    val levels: ByteArray?,
    val addons: ByteArray?

) {


    /**
     * Groups the SQLDelight ColumnAdapters that convert the Int revision, width and height to and
     * from stored Long values.
     */
    class Adapter(
        val revisionAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
        val widthAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>,
        val heightAdapter: ColumnAdapter<kotlin.Int, kotlin.Long>
    )
}
