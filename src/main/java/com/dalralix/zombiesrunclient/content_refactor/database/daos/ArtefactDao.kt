/*
 * Room data access for the ArtefactRecords table, using only generated queries that fill the
 * shared content-list contract. Single records are found by document name, either once or as a
 * Flowable. The Flowable form of a one-row query emits nothing while no row matches, then emits
 * again on each later change to the table.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArtefactRecord
import io.reactivex.Flowable

@Dao
abstract class ArtefactDao : ContentListDao<ArtefactRecord> {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override fun insert(record: ArtefactRecord)

  @Query("DELETE FROM ArtefactRecords WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun delete(documentName: String)

  @Query("SELECT * FROM ArtefactRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun getListForName(documentName: String): ArtefactRecord

  @Query("SELECT * FROM ArtefactRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun observe(documentName: String): Flowable<ArtefactRecord>


  /**
   * Room binds each set member as its own parameter, and rows come back in sortOrder, not in the
   * set's order.
   */
  @Query(
    "SELECT * FROM ArtefactRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder"
  )
  abstract override fun observe(documentNames: Set<String>): Flowable<List<ArtefactRecord>>

  /**
   * Only the activeBundleVersion column changes, and every row matching the LIKE pattern is
   * updated.
   */
  @Query(
    "UPDATE ArtefactRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName"
  )
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  @Query("SELECT * FROM ArtefactRecords ORDER BY sortOrder")
  abstract override fun getAll(): List<ArtefactRecord>

  @Query("SELECT * FROM ArtefactRecords ORDER BY sortOrder")
  abstract override fun observeAll(): Flowable<List<ArtefactRecord>>


}
