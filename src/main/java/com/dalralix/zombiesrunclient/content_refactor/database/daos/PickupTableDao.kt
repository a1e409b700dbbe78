/*
 * Gives Room access to PickupTableRecords. List reads are ordered by sortOrder, and single reads
 * return the first LIKE match. Writes are insert with replace, delete by exact name, and
 * bundle-version updates.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dalralix.zombiesrunclient.content_refactor.database.models.PickupTableRecord

import io.reactivex.Flowable

@Dao
abstract class PickupTableDao : ContentListDao<PickupTableRecord> {
  @Query("UPDATE PickupTableRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  @Query("SELECT * FROM PickupTableRecords ORDER BY sortOrder")
  abstract override fun getAll(): List<PickupTableRecord>

  @Query("SELECT * FROM PickupTableRecords ORDER BY sortOrder")
  abstract override fun observeAll(): Flowable<List<PickupTableRecord>>

  @Query("SELECT * FROM PickupTableRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder")
  abstract override fun observe(documentNames: Set<String>): Flowable<List<PickupTableRecord>>

  /**
   * LIKE ignores ASCII case and treats % and _ as wildcards, so LIMIT 1 picks one of possibly
   * several matches.
   */
  @Query("SELECT * FROM PickupTableRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun observe(documentName: String): Flowable<PickupTableRecord>

  @Query("SELECT * FROM PickupTableRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun getListForName_2(documentName: String): PickupTableRecord

  /**
   * Uses =, so unlike the reads only an exact name is deleted.
   */
  @WorkerThread
  @Query("DELETE FROM PickupTableRecords WHERE documentName = :documentName")
  abstract override fun delete(documentName: String)

  /**
   * A conflicting key replaces the stored row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override fun insert(record: PickupTableRecord)
}
