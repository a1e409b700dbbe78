/*
 * Provides the SQLDelight queries for the CollectionRecord table: two reads (every row, or one row
 * by uri) and four writes (insert-or-replace, delete by uri, delete by a set of uris, delete all).
 * Each read returns a Query that registers in one of two listener lists, selectAll or selectByUri.
 * Each write runs its statement and then calls notifyQueries with both lists plus
 * bundleRecordQueries.selectAllForHashing, taken from the shared database object, so that live
 * queries re-run. The mappers read the ten columns by position 0 to 9, so they depend on the
 * table's column order.
 */
package com.dalralix.gumyocho.db.Gumyocho

import com.dalralix.gumyocho.db.CollectionRecord
import com.dalralix.gumyocho.db.CollectionRecordQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CollectionRecordQueriesImpl(
  private val database: GumyochoDBImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), CollectionRecordQueries {
  /**
   * Holds the live queries that selectAll creates, which the write methods notify; a copy-on-write
   * list lets notification iterate it while queries register or unregister.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByUri: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The revision column is read as a Long and narrowed with toInt(), so values outside the Int
   * range are truncated. The !! on columns 0 to 5 and 9 throws if the database returns null there;
   * columns 6 to 8 are passed through as nullable.
   */
  public override fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    publishedMillis: Long,
    updatedMillis: Long,
    title: String,
    subtitle: String?,
    introduction: String?,
    bannerRef: String?,
    entries: String
  ) -> T): Query<T> = Query(-1412619287, selectAll, driver, "CollectionRecord.sq", "selectAll", """SELECT * FROM CollectionRecord""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)!!
    )
  }

  /**
   * Builds a CollectionRecord from the mapper arguments in the same column order.
   */
  public override fun selectAll(): Query<CollectionRecord> = selectAll { uri, hash, revision, publishedMillis, updatedMillis, title, subtitle, introduction, bannerRef, entries ->
    CollectionRecord(
      uri,
      hash,
      revision,
      publishedMillis,
      updatedMillis,
      title,
      subtitle,
      introduction,
      bannerRef,
      entries
    )
  }

  /**
   * Uses the SelectByUriQuery subclass rather than the plain Query constructor because the
   * statement needs the uri bound each time it executes.
   */
  public override fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    publishedMillis: Long,
    updatedMillis: Long,
    title: String,
    subtitle: String?,
    introduction: String?,
    bannerRef: String?,
    entries: String
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)!!
    )
  }

  /**
   * The mapper's first parameter is named uri_ so it does not shadow the method's uri argument.
   */
  public override fun selectByUri(uri: String): Query<CollectionRecord> = selectByUri(uri) { uri_, hash, revision, publishedMillis, updatedMillis, title, subtitle, introduction, bannerRef, entries ->
    CollectionRecord(
      uri_,
      hash,
      revision,
      publishedMillis,
      updatedMillis,
      title,
      subtitle,
      introduction,
      bannerRef,
      entries
    )
  }

  public override fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    subtitle: String?,
    introduction: String?,
    bannerRef: String?,
    entries: String
  ) {
    // With INSERT OR REPLACE, a row that conflicts on a unique or primary key is replaced instead
    // of raising an error. Bind indexes start at 1, and revision is widened to Long.
    driver.execute(-2058303226, """
        |INSERT OR REPLACE INTO CollectionRecord(uri, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries)
        |VALUES (?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 10) {
          bindString(1, uri)
          bindString(2, hash)
          bindLong(3, revision.toLong())
          bindLong(4, published_millis)
          bindLong(5, updated_millis)
          bindString(6, title)
          bindString(7, subtitle)
          bindString(8, introduction)
          bindString(9, bannerRef)
          bindString(10, entries)
        }
    // Runs only after the statement completes. It includes
    // bundleRecordQueries.selectAllForHashing, so that query's results reflect this table's
    // changes.
    notifyQueries(-2058303226, {database.bundleRecordQueries.selectAllForHashing + database.collectionRecordQueries.selectAll + database.collectionRecordQueries.selectByUri})
  }

  public override fun deleteRecord(uri: String) {
    driver.execute(722538104, """DELETE FROM CollectionRecord WHERE uri = ?""", 1) {
          bindString(1, uri)
        }
    notifyQueries(722538104, {database.bundleRecordQueries.selectAllForHashing + database.collectionRecordQueries.selectAll + database.collectionRecordQueries.selectByUri})
  }

  public override fun deleteRecords(uri: Collection<String>) {
    // For three uris, createArguments yields a placeholder group such as (?,?,?). Because the SQL
    // text changes with the count, execute is given a null identifier.
    val uriIndexes = createArguments(count = uri.size)
    driver.execute(null, """DELETE FROM CollectionRecord WHERE uri IN $uriIndexes""", uri.size) {
          uri.forEachIndexed { index, parameter ->
            bindString(index+1, parameter)
          }
        }
    notifyQueries(923844859, {database.bundleRecordQueries.selectAllForHashing + database.collectionRecordQueries.selectAll + database.collectionRecordQueries.selectByUri})
  }

  public override fun deleteAll() {
    driver.execute(-55353126, """DELETE FROM CollectionRecord""", 0)
    notifyQueries(-55353126, {database.bundleRecordQueries.selectAllForHashing + database.collectionRecordQueries.selectAll + database.collectionRecordQueries.selectByUri})
  }

  /**
   * Registers in the selectByUri list, and every execute re-runs the SELECT with the stored uri,
   * so a notified listener sees current rows.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectByUri, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-316176931, """SELECT * FROM CollectionRecord WHERE uri = ?""", 1) {
          bindString(1, uri)
        }

    public override fun toString(): String = "CollectionRecord.sq:selectByUri"
  }
}
