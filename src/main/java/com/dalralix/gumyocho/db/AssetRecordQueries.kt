/*
 * Declares the reads and writes on stored asset rows. Each select has two forms: one that passes
 * the eight columns, in row order, to a caller's mapper to build any type, and one that returns
 * AssetRecord. Being a Transacter, its calls can be grouped inside one transaction.
 */
package com.dalralix.gumyocho.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface AssetRecordQueries : Transacter {
    public fun <T : Any> selectAll(mapper: (
        ref: String,
        path: String,
        fileSize: Long,
        media: String,
        width: Int?,
        height: Int?,
        duration: Long?,
        vectorized: Boolean?
    ) -> T): Query<T>

    public fun selectAll(): Query<AssetRecord>

    public fun <T : Any> selectByUri(ref: String, mapper: (
        ref: String,
        path: String,
        fileSize: Long,
        media: String,
        width: Int?,
        height: Int?,
        duration: Long?,
        vectorized: Boolean?
    ) -> T): Query<T>

    public fun selectByUri(ref: String): Query<AssetRecord>

    /**
     * Returns bare ref strings instead of whole records.
     */
    public fun selectAllImageRefs(): Query<String>

    public fun insertRecord(
        ref: String,
        path: String,
        fileSize: Long,
        media: String,
        width: Int?,
        height: Int?,
        duration: Long?,
        vectorized: Boolean?
    )

    /**
     * Removes every ref in the collection with one call, unlike the single-ref deleteRecord.
     */
    public fun deleteRecords(ref: Collection<String>)

    public fun deleteRecord(ref: String)

    public fun deleteAll()
}
