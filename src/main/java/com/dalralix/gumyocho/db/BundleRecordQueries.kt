/*
 * Declares the reads and writes on bundle rows, with each select offered both with a caller mapper
 * over the row's columns and as BundleRecord. Deletion works by hash or on all rows, and grouping
 * in transactions comes from Transacter.
 */
package com.dalralix.gumyocho.db

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface BundleRecordQueries : Transacter {
    public fun <T : Any> selectLatest(mapper: (
        hash: String,
        date_millis: Long,
        sequence_number: Int,
        patches_sequence_number: Int?
    ) -> T): Query<T>

    public fun selectLatest(): Query<BundleRecord>

    public fun <T : Any> selectAll(mapper: (
        hash: String,
        date_millis: Long,
        sequence_number: Int,
        patches_sequence_number: Int?
    ) -> T): Query<T>

    public fun selectAll(): Query<BundleRecord>

    /**
     * This query returns hash and uri pairs rather than bundle columns, and its plain form yields
     * Hashing_view rows.
     */
    public fun <T : Any> selectAllForHashing(mapper: (hash: String, uri: String) -> T): Query<T>

    public fun selectAllForHashing(): Query<Hashing_view>

    public fun insertRecord(
        hash: String,
        date_millis: Long,
        sequence_number: Int,
        patches_sequence_number: Int?
    )

    public fun delete(hash: String)

    public fun deleteAll()
}
