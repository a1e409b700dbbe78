/*
 * Gives Room access to MissionWrappingRecords. Reads select rows by name, name prefix, sortOrder
 * threshold or name set and return them by ascending sortOrder. getNextRecordBySort walks that
 * order one step at a time, and updateSortOrders rewrites it in a single transaction.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionWrappingRecord

import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
abstract class MissionWrappingDao : ContentListDao<MissionWrappingRecord> {
  /**
   * Assigns index plus minSortOrder: [a, b, c] with 20 becomes 20, 21, 22, all inside one
   * transaction.
   */
  @Transaction
  open fun updateSortOrders(documentNames: List<String>, minSortOrder: Int) = documentNames.forEachIndexed { index, documentName ->
    updateSortOrder(documentName, index + minSortOrder)
  }

  @Query("UPDATE MissionWrappingRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  @Query("UPDATE MissionWrappingRecords SET sortOrder = :sortOrder WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract fun updateSortOrder(documentName: String, sortOrder: Int)

  @Query("SELECT * FROM MissionWrappingRecords ORDER BY sortOrder")
  abstract override fun getAll(): List<MissionWrappingRecord>

  @Query("SELECT * FROM MissionWrappingRecords ORDER BY sortOrder")
  abstract override fun observeAll(): Flowable<List<MissionWrappingRecord>>

  /**
   * Prefix match: prefix ab returns rows named ab, abc or abz, case-insensitively for ASCII.
   */
  @Query("SELECT * FROM MissionWrappingRecords WHERE documentName LIKE :prefix || '%' ORDER BY sortOrder")
  abstract fun observeAllWithPrefix(prefix: String): Flowable<List<MissionWrappingRecord>>

  /**
   * Inclusive bound: minSortOrder 5 returns rows with sortOrder 5 and above.
   */
  @Query("SELECT * FROM MissionWrappingRecords WHERE sortOrder >= :minSortOrder ORDER BY sortOrder")
  abstract fun observeAllStoryMissions(minSortOrder: Int): Flowable<List<MissionWrappingRecord>>

  @Query("SELECT * FROM MissionWrappingRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
  abstract override fun observe(documentNames: Set<String>): Flowable<List<MissionWrappingRecord>>

  @Query("SELECT * FROM MissionWrappingRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun observe(documentName: String): Flowable<MissionWrappingRecord>

  /**
   * Deletes every row whose name matches by LIKE.
   */
  @WorkerThread
  @Query("DELETE FROM MissionWrappingRecords WHERE documentName LIKE :documentName")
  abstract override fun delete(documentName: String)

  /**
   * REPLACE overwrites a row with a conflicting key.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override fun insert(record: MissionWrappingRecord)

  @Query("SELECT * FROM MissionWrappingRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun getListForName_2(documentName: String): MissionWrappingRecord

  /**
   * Strictly greater: with sortOrders 3, 5, 7 and sort 5 this yields the row at 7; with no higher
   * row the Maybe completes empty.
   */
  @Query("SELECT * FROM MissionWrappingRecords WHERE sortOrder > :sort ORDER BY sortOrder LIMIT 1")
  abstract fun getNextRecordBySort(sort:Int):Maybe<MissionWrappingRecord>
}
