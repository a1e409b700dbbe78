/*
 * Room data access for interstitial lists, pairing each row of InterstitialListRecords with the
 * InterstitialRecords rows whose listRecordName matches its documentName. Generated queries read
 * or write one table each. The methods getAll, getListForName, insert and observe put the pair
 * together by filling interstitialRecords from the child table. Both child queries sort by
 * sortOrder, so a list's interstitials keep their stored sequence.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialRecord
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

@Dao
abstract class InterstitialListDao : ContentListDao<InterstitialListRecord> {

  @Query("SELECT * FROM InterstitialListRecords ORDER BY sortOrder")
  abstract fun all(): List<InterstitialListRecord>?

  @Query("DELETE FROM InterstitialListRecords WHERE documentName = :documentName")
  @WorkerThread
  abstract override fun delete(documentName: String)

  /**
   * Removes every child row linked to the given name. This is separate from delete, which touches
   * only the list table.
   */
  @Query("DELETE FROM InterstitialRecords WHERE listRecordName LIKE :documentName")
  abstract fun deleteInterstitialList(documentName: String)

  @Query(
    "SELECT * FROM InterstitialRecords WHERE listRecordName LIKE :documentName ORDER BY sortOrder"
  )
  abstract fun getInterstitialList(documentName: String): List<InterstitialRecord>?

  @Query(
    "SELECT * FROM InterstitialListRecords WHERE documentName LIKE :documentName  ORDER BY sortOrder LIMIT 1"
  )
  /**
   * When the pattern matches several list rows, the one with the lowest sortOrder is returned.
   */
  abstract fun getList(documentName: String): InterstitialListRecord?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @WorkerThread
  abstract fun insertInterstitials(interstitials: List<InterstitialRecord>)

  @Query(
    "SELECT * FROM InterstitialListRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder"
  )
  abstract override fun observe(documentNames: Set<String>): Flowable<List<InterstitialListRecord>>

  @Query(
    "SELECT * FROM InterstitialRecords WHERE listRecordName LIKE :documentName ORDER BY sortOrder"
  )
  abstract fun observeInterstitialList(documentName: String): Flowable<List<InterstitialRecord>>

  @Query(
    "SELECT * FROM InterstitialListRecords WHERE documentName LIKE :documentName  ORDER BY sortOrder LIMIT 1"
  )
  abstract fun observeList(documentName: String): Flowable<InterstitialListRecord>

  @Query(
    "UPDATE InterstitialListRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName"
  )
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  /**
   * Each list is filled by one child query, so two lists take three queries. Returns the filled
   * lists, or an empty list when all() yields null.
   */
  override fun getAll(): List<InterstitialListRecord> {
    val records = this.all()

    records?.let {
      records.forEach { list ->
        val interstitials = this.getInterstitialList(list.documentName) ?: emptyList()
        list.interstitialRecords = interstitials
      }
      return records
    }

    return emptyList()
  }

  override fun observeAll(): Flowable<List<InterstitialListRecord>> {
    TODO("NOT IMPLEMETED")
  }

  /**
   * Null when no list row matches. Otherwise the list comes back with its interstitials, or with
   * an empty list when none are stored.
   */
  override fun getListForName(documentName: String): InterstitialListRecord? {
    val record = this.getList(documentName)

    record?.let {
      val interstitials = this.getInterstitialList(documentName)
      record.interstitialRecords = interstitials ?: emptyList()
      return record
    }

    return null
  }

  /**
   * Deletes the list row by exact name, writes it back, then writes its interstitials with
   * REPLACE. That last step is skipped when there are none.
   */
  override fun insert(record: InterstitialListRecord) {
    this.delete(record.documentName)
    this.insertRaw(record)
    if (record.interstitialRecords.isNotEmpty()) this.insertInterstitials(record.interstitialRecords)
  }

  /**
   * Nothing is emitted until both the list query and the child query have emitted. After that,
   * each change to either table yields the latest list carrying the latest interstitials.
   */
  override fun observe(documentName: String): Flowable<InterstitialListRecord> {
    return Flowable.combineLatest(observeList(documentName),
      observeInterstitialList(documentName),
      BiFunction { list: InterstitialListRecord, interstitials: List<InterstitialRecord> ->
        list.apply {
          list.interstitialRecords = interstitials
        }
      })
  }
}
