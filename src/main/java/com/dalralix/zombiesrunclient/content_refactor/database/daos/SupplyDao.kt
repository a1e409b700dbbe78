/*
 * Maps the ContentListDao operations onto the SupplyRecords table with Room-generated SQL; list
 * reads are ordered by sortOrder, and name lookups, version updates and deletes match documentName
 * with LIKE.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.SupplyRecord
import io.reactivex.Flowable

@Dao
abstract class SupplyDao: ContentListDao<SupplyRecord>{

    @Query("SELECT * FROM SupplyRecords ORDER BY sortOrder")
    abstract override fun getAll(): List<SupplyRecord>

    /**
     * Room's Flowable emits the current ordered list on subscription and again after each write to
     * SupplyRecords, so subscribers see inserts, updates and deletes.
     */
    @Query("SELECT * FROM SupplyRecords ORDER BY sortOrder")
    abstract override fun observeAll(): Flowable<List<SupplyRecord>>

    @Query("SELECT * FROM SupplyRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
    abstract override fun observe(documentNames: Set<String>): Flowable<List<SupplyRecord>>

    @Query("SELECT * FROM SupplyRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun getListForName(documentName: String): SupplyRecord

    @Query("SELECT * FROM SupplyRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun observe(documentName: String): Flowable<SupplyRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insert(record: SupplyRecord)

    @WorkerThread
    @Query("UPDATE SupplyRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
    abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

    /**
     * LIKE ignores ASCII case and treats % and _ as wildcards, so one call can remove several
     * rows; removing nothing is not an error.
     */
    @WorkerThread
    @Query("DELETE FROM SupplyRecords WHERE documentName LIKE :documentName")
    abstract override fun delete(documentName: String)

}
