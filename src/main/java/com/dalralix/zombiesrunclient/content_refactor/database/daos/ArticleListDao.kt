/*
 * Room data access for article lists, where each row in ArticleListRecords owns the rows in
 * ArticleRecords linked through aritcleListRecordName. Generated queries touch one table each. The
 * hand-written getAll, getListForName, insert and observe join the two tables by loading the
 * articles for a list's documentName and assigning them to its articleRecords. As a result, reads
 * return lists filled from the child table, and insert writes both tables in turn.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleRecord
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

@Dao
abstract class ArticleListDao : ContentListDao<ArticleListRecord> {
  @Query("SELECT * FROM ArticleListRecords ORDER BY sortOrder")
  abstract fun all(): List<ArticleListRecord>?

  @Query("DELETE FROM ArticleRecords WHERE aritcleListRecordName LIKE :documentName")
  abstract fun deleteArticleList(documentName: String)

  @Query("DELETE FROM ArticleListRecords WHERE documentName = :documentName")
  @WorkerThread
  abstract override fun delete(documentName: String)

  @Query("SELECT * FROM ArticleRecords WHERE aritcleListRecordName LIKE :documentName")
  abstract fun getArticleList(documentName: String): List<ArticleRecord>?

  @Query("SELECT * FROM ArticleListRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun getList(documentName: String): ArticleListRecord?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @WorkerThread
  abstract fun insertArticles(articles: List<ArticleRecord>)

  @Query(
    "SELECT * FROM ArticleListRecords WHERE documentName IN (:documentNames) ORDER BY sortOrder"
  )
  abstract override fun observe(documentNames: Set<String>): Flowable<List<ArticleListRecord>>

  @Query("SELECT * FROM ArticleRecords WHERE aritcleListRecordName LIKE :documentName")
  abstract fun observeArticleList(documentName: String): Flowable<List<ArticleRecord>>

  @Query("SELECT * FROM ArticleListRecords WHERE documentName LIKE :documentName LIMIT 1")
  abstract fun observeList(documentName: String): Flowable<ArticleListRecord>

  @Query(
    "UPDATE ArticleListRecords SET activeBundleVersion = :bundleVersion WHERE documentName LIKE :documentName"
  )
  @WorkerThread
  abstract override fun updateActiveBundleVersion(documentName: String, bundleVersion: Int)

  /**
   * This runs one article query per list, so three lists take four queries in all. A list with no
   * articles gets an empty articleRecords, and a null result from all() yields an empty list.
   */
  override fun getAll(): List<ArticleListRecord> {
    val records = this.all()

    records?.let {
      records.forEach { list ->
        val articles = this.getArticleList(list.documentName) ?: emptyList()
        list.articleRecords = articles
      }
    }

    return records ?: emptyList()
  }

  override fun observeAll(): Flowable<List<ArticleListRecord>> {
    TODO("NOT IMPLEMETED")
  }

  /**
   * Returns null when no list row matches, and a matching list with no stored articles comes back
   * with an empty articleRecords.
   */
  override fun getListForName(documentName: String): ArticleListRecord? {
    val record = this.getList(documentName)

    record?.let {
      val articles = this.getArticleList(documentName)
      record.articleRecords = articles ?: emptyList()
      return record
    }

    return null
  }

  /**
   * Removes the list row by exact name before writing it again, then writes the articles with
   * REPLACE. The article insert is skipped when the list carries none.
   */
  override fun insert(record: ArticleListRecord) {
    this.delete(record.documentName)
    this.insertRaw(record)
    if (record.articleRecords.isNotEmpty()) this.insertArticles(record.articleRecords)
  }

  /**
   * combineLatest emits only once both the list and its articles have emitted, then again whenever
   * either re-emits. Each time, it sets the newest articles on the newest list instance and
   * returns that instance.
   */
  override fun observe(documentName: String): Flowable<ArticleListRecord> {
    return Flowable.combineLatest(observeList(documentName), observeArticleList(documentName),
      BiFunction { list: ArticleListRecord, articles: List<ArticleRecord> ->
        list.apply {
          list.articleRecords = articles
        }
      })
  }
}
