/*
 * Gives Room access to MissionListSectionRecords, with the same shape as the mission-list DAO. It
 * reads by name, name set, wrapping id or all rows, and writes through insert, delete, and version
 * or sort-order updates. Name matches use LIKE, so SQLite ignores ASCII case and treats % and _ as
 * wildcards.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListSectionRecord

import io.reactivex.Flowable

@Dao
abstract class MissionListSectionDao : ContentListDao<MissionListSectionRecord> {
  /**
   * In one transaction, names get consecutive sort orders from minSortOrder, e.g. [x, y] with 3
   * gives 3 and 4.
   */
  @Transaction
  open fun updateSortOrders(documentNames: List<String>, minSortOrder: Int) = documentNames.forEachIndexed { index, documentName ->
    updateSortOrder(documentName, index + minSortOrder)
  }

  @Query("UPDATE MissionListSectionRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  @Query("UPDATE MissionListSectionRecords SET sortOrder = :sortOrder WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract fun updateSortOrder(documentName: String, sortOrder: Int)

  /**
   * Has no ORDER BY, so row order is left to SQLite, unlike observeAll.
   */
  @Query("SELECT * FROM MissionListSectionRecords")
  abstract override fun getAll(): List<MissionListSectionRecord>

  @Query("SELECT * FROM MissionListSectionRecords ORDER BY sortOrder")
  abstract override fun observeAll(): Flowable<List<MissionListSectionRecord>>

  /**
   * Substring match on wrappingIds: wrappingId 2 also matches rows listing 21 or 42.
   */
  @Query("SELECT * FROM MissionListSectionRecords WHERE wrappingIds LIKE '%' || :wrappingId || '%' ORDER BY sortOrder")
  abstract fun observeSectionForWrapping(wrappingId: String): Flowable<List<MissionListSectionRecord>>

  @Query("SELECT * FROM MissionListSectionRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
  abstract override fun observe(documentNames: Set<String>): Flowable<List<MissionListSectionRecord>>

  @Query("SELECT * FROM MissionListSectionRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun observe(documentName: String): Flowable<MissionListSectionRecord>

  /**
   * Blocking single read of the first LIKE match.
   */
  @Query("SELECT * FROM MissionListSectionRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun getListForName_2(documentName: String): MissionListSectionRecord

  @WorkerThread
  @Query("DELETE FROM MissionListSectionRecords WHERE documentName LIKE :documentName")
  abstract override fun delete(documentName: String)

  /**
   * REPLACE overwrites a row with a conflicting key instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override fun insert(record: MissionListSectionRecord)
}
