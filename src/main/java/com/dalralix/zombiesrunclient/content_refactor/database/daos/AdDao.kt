/*
 * Gives Room access to the advert records of the content list. Reads are ordered by sortOrder and
 * come either one-shot or as Flowables that emit again when the table changes; there are also
 * replace-on-insert and delete by document name. Names are matched with LIKE, so SQLite ignores
 * ASCII case and treats % and _ in a name as wildcards.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.dalralix.zombiesrunclient.content_refactor.database.models.AdRecord

import io.reactivex.Flowable

@Dao
abstract class AdDao : ContentListDao<AdRecord> {
  @Query("UPDATE AdRecords SET activeBundleVersion = :version WHERE documentName LIKE :documentName")
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, version: Int)

  @Query("SELECT * FROM AdRecords ORDER BY sortOrder")
  abstract override fun getAll(): List<AdRecord>

  @Query("SELECT * FROM AdRecords ORDER BY sortOrder")
  abstract override fun observeAll(): Flowable<List<AdRecord>>

  @Query("SELECT * FROM AdRecords WHERE documentName IN (:names) ORDER BY sortOrder")
  abstract override fun observe(names: Set<String>): Flowable<List<AdRecord>>

  /**
   * When no row matches, Room's Flowable emits nothing rather than null.
   */
  @Query("SELECT * FROM AdRecords WHERE documentName LIKE :listName LIMIT 1")
  abstract override fun observe(listName: String): Flowable<AdRecord>

  @Query("SELECT * FROM AdRecords WHERE documentName LIKE :listName LIMIT 1")
  abstract fun getListForName_2(listName: String): AdRecord

  @WorkerThread
  @Query("DELETE FROM AdRecords WHERE documentName LIKE :categoryName")
  abstract override fun delete(categoryName: String)

  /**
   * REPLACE removes any row with the same primary key before inserting, so inserting a document's
   * record again overwrites it.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract override fun insert(record: AdRecord)
}
