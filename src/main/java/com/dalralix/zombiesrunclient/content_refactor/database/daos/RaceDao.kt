/*
 * Exposes the RaceRecords table to ContentListDao callers through queries whose bodies Room
 * generates. Reads come back ordered by sortOrder, either once or as Flowable streams, and a
 * single record can be looked up by document name. Writes insert with replacement on conflict, or
 * update the version of, or delete, the rows matching a name.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.RaceRecord
import io.reactivex.Flowable

@Dao
abstract class RaceDao: ContentListDao<RaceRecord>{

    @Query("SELECT * FROM RaceRecords ORDER BY sortOrder")
    abstract override fun getAll(): List<RaceRecord>

    @Query("SELECT * FROM RaceRecords ORDER BY sortOrder")
    abstract override fun observeAll(): Flowable<List<RaceRecord>>

    /**
     * Room binds one parameter per set element, so an empty set matches no rows; the Flowable
     * queries again whenever RaceRecords changes.
     */
    @Query("SELECT * FROM RaceRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
    abstract override fun observe(documentNames: Set<String>): Flowable<List<RaceRecord>>

    /**
     * LIKE ignores ASCII letter case and reads % and _ as wildcards, so several rows may match and
     * LIMIT 1 keeps one.
     */
    @Query("SELECT * FROM RaceRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun getListForName(documentName: String): RaceRecord

    @Query("SELECT * FROM RaceRecords WHERE documentName LIKE :documentName LIMIT 1")
    abstract override fun observe(documentName: String): Flowable<RaceRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract override fun insert(record: RaceRecord)

    @WorkerThread
    @Query("UPDATE RaceRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
    abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

    @WorkerThread
    @Query("DELETE FROM RaceRecords WHERE documentName LIKE :documentName")
    abstract override fun delete(documentName: String)

}
