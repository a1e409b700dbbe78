/*
 * Gives Room access to MissionListRecords. Rows are read by name, name set, section or all at
 * once, and every list read is ordered by sortOrder. Writes are insert, delete, and version or
 * sort-order updates. Name matches use LIKE throughout, including delete.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListRecord

import io.reactivex.Flowable

@Dao
abstract class MissionListDao : ContentListDao<MissionListRecord> {
  /**
   * Runs all updates in one transaction and numbers names consecutively: [a, b, c] with
   * minSortOrder 10 gets 10, 11, 12; an empty list changes nothing.
   */
  @Transaction
  open fun updateSortOrders(documentNames: List<String>, minSortOrder: Int) = documentNames.forEachIndexed { index, documentName ->
    updateSortOrder(documentName, index + minSortOrder)
  }

  @Query("UPDATE MissionListRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  @Query("UPDATE MissionListRecords SET sortOrder = :sortOrder WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract fun updateSortOrder(documentName: String, sortOrder: Int)

  @Query("SELECT * FROM MissionListRecords ORDER BY sortOrder")
  abstract override fun getAll(): List<MissionListRecord>

  @Query("SELECT * FROM MissionListRecords ORDER BY sortOrder")
  abstract override fun observeAll(): Flowable<List<MissionListRecord>>

  @Query("SELECT * FROM MissionListRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
  abstract override fun observe(documentNames: Set<String>): Flowable<List<MissionListRecord>>

  /**
   * Substring match on sectionIds, so sectionId 1 also matches a row whose sectionIds holds 12.
   */
  @Query("SELECT * FROM MissionListRecords WHERE sectionIds LIKE '%' || :sectionId || '%' ORDER BY sortOrder")
  abstract fun observeListForSection(sectionId:String): Flowable<List<MissionListRecord>>

  @Query("SELECT * FROM MissionListRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun observe(documentName: String): Flowable<MissionListRecord>

  /**
   * Same query as observe(name), as a single blocking read of the first match.
   */
  @Query("SELECT * FROM MissionListRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun getListForName_2(documentName: String): MissionListRecord

  @WorkerThread
  @Query("DELETE FROM MissionListRecords WHERE documentName LIKE :documentName")
  abstract override fun delete(documentName: String)

  /**
   * REPLACE overwrites any row with a conflicting key, so inserting an existing record updates it.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override fun insert(record: MissionListRecord)
}
