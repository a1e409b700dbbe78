/*
 * Gives ContentListDao callers access to the StructureRecords table through Room-generated
 * queries: ordered reads, blocking or as Flowable streams, lookup by document name, replacing
 * insert, and update or delete of the rows matching a name.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.StructureRecord
import io.reactivex.Flowable

@Dao
abstract class StructureDao: ContentListDao<StructureRecord>{

    @Query("SELECT * FROM StructureRecords ORDER BY sortOrder")
    abstract override fun getAll(): List<StructureRecord>

    @Query("SELECT * FROM StructureRecords ORDER BY sortOrder")
    abstract override fun observeAll(): Flowable<List<StructureRecord>>

    @Query("SELECT * FROM StructureRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
    abstract override fun observe(documentNames: Set<String>): Flowable<List<StructureRecord>>

    @Query("SELECT * FROM StructureRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun getListForName(documentName: String): StructureRecord

    @Query("SELECT * FROM StructureRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun observe(documentName: String): Flowable<StructureRecord>

    /**
     * REPLACE removes an existing row clashing on a primary key or unique constraint, then
     * inserts, so re-inserting a record overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insert(record: StructureRecord)

    /**
     * Every row whose documentName matches the LIKE pattern gets the new version; a name matching
     * nothing changes no rows and raises no error.
     */
    @WorkerThread
    @Query("UPDATE StructureRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
    abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

    @WorkerThread
    @Query("DELETE FROM StructureRecords WHERE documentName LIKE :documentName")
    abstract override fun delete(documentName: String)

}
