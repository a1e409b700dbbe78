/*
 * Room data-access methods for run records and their location and event rows. The insert methods
 * replace on conflict, and the deletes cascade to LocationRecords through that entity's foreign
 * key. fetchAll loads each run together with its related rows.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
abstract class RunRecorderDao {

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertRunRecord(runRecord: RunRecorderRecord)

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEvents(eventRecord: List<com.dalralix.zombiesrunclient.playerdata.run_recorder.model.EventRecord>)

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEvent(eventRecord: com.dalralix.zombiesrunclient.playerdata.run_recorder.model.EventRecord)

    /**
     * Records with entityId 0 receive new ids, so REPLACE only affects records whose id was
     * already set.
     */
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLocations(locationRecord: List<com.dalralix.zombiesrunclient.playerdata.run_recorder.model.LocationRecord>)

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLocation(locationRecord: com.dalralix.zombiesrunclient.playerdata.run_recorder.model.LocationRecord)

    @Update
    abstract fun updateRunRecord(runRecord: RunRecorderRecord)

    /**
     * Matches by primary key and returns the number of rows removed, which is 0 when nothing
     * matched.
     */
    @Delete
    @Transaction
    abstract fun deleteRunRecord(runRecord: RunRecorderRecord) : Int

    @Query("DELETE FROM RunRecorderRecords")
    @Transaction
    abstract fun deleteAllRunRecords() : Int

    /**
     * There is no ORDER BY, so the row returned is whichever one SQLite yields first.
     */
    @Query("SELECT * FROM RunRecorderRecords LIMIT 1")
    abstract fun selectFirstRecord(): RunRecorderRecord

    /**
     * Room loads relations with extra queries, and the transaction keeps the parent rows and child
     * rows consistent with each other.
     */
    @Query("SELECT * FROM RunRecorderRecords")
    @Transaction
    abstract fun fetchAll(): List<RunRecorderWithLocationsAndEvents>
}
