/*
 * Room data access for the AchievementRecords table, built only from generated SQL that fills the
 * shared content-list contract. Callers read records by document name, either once or as a
 * Flowable that Room re-emits after the table changes, and set the active bundle version in place.
 * Reads of several rows come back ordered by sortOrder.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.AchievementRecord
import io.reactivex.Flowable

@Dao
abstract class AchievementDao : ContentListDao<AchievementRecord> {
  /**
   * REPLACE means an insert whose primary key already exists removes the stored row and writes
   * this one.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override fun insert(record: AchievementRecord)

  /**
   * LIKE in SQLite ignores ASCII case and treats % and _ as wildcards, so the name a_b also
   * matches aXb.
   */
  @Query("DELETE FROM AchievementRecords WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun delete(documentName: String)

  @Query("SELECT * FROM AchievementRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun getListForName(documentName: String): AchievementRecord

  @Query("SELECT * FROM AchievementRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract override fun observe(documentName: String): Flowable<AchievementRecord>


  @Query(
    "SELECT * FROM AchievementRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder"
  )
  abstract override fun observe(documentNames: Set<String>): Flowable<List<AchievementRecord>>

  @Query(
    "UPDATE AchievementRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName"
  )
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  @Query("SELECT * FROM AchievementRecords ORDER BY sortOrder")
  abstract override fun getAll(): List<AchievementRecord>

  @Query("SELECT * FROM AchievementRecords ORDER BY sortOrder")
  abstract override fun observeAll(): Flowable<List<AchievementRecord>>


}
