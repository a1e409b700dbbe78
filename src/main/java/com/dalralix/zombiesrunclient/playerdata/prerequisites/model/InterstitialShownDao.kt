/*
 * Room access to records of which interstitials were shown, keyed by identifier, with blocking and
 * Rx variants of lookup and upsert.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.model

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
abstract class InterstitialShownDao {

    /**
     * LIKE treats % and _ in documentName as wildcards and matches ASCII case-insensitively, so
     * lookups and deletes can hit other identifiers than the exact one.
     */
    @Query("SELECT * FROM InterstitialShownRecords WHERE interstitialIdentifier LIKE :documentName LIMIT 1")
    abstract fun get(documentName: String): InterstitialShownRecord?

    @Query("SELECT * FROM InterstitialShownRecords WHERE interstitialIdentifier LIKE :documentName LIMIT 1")
    abstract fun observe(documentName: String): Maybe<InterstitialShownRecord>

    @WorkerThread
    @Query("DELETE FROM InterstitialShownRecords WHERE interstitialIdentifier LIKE :documentName")
    abstract fun delete(documentName: String)

    /**
     * REPLACE overwrites any row with the same identifier, lastShownDate included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(record: InterstitialShownRecord)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun observeInsert(record: InterstitialShownRecord) : Single<Long>
}
