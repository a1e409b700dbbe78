/*
 * Reads and writes rows of the InterstitialCollectionRecord table through a SQLDelight SqlDriver.
 * Each row's six columns are mapped into either a caller-supplied lambda or an
 * InterstitialCollectionRecord. Selects return Query objects that run lazily on the driver, and
 * the parameterised ones are backed by inner Query subclasses that bind their arguments at
 * execution time. Every write runs its statement and then calls notifyQueries with the table name,
 * which is how listeners attached through addListener learn to re-run. Revision is stored as a
 * Long and exposed as an Int through revisionAdapter.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter supplies revisionAdapter, the only column conversion used here; every other column
 * is read and bound as its raw SQL type.
 */
public class InterstitialCollectionRecordQueries(
  driver: SqlDriver,
  private val InterstitialCollectionRecordAdapter: InterstitialCollectionRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so cursor indices 0 to 5 must follow the table's column order.
   * The !! calls throw if any of the first five columns is NULL, while interstitials may come back
   * null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    interstitials: ByteArray?,
  ) -> T): Query<T> = Query(-372405079, arrayOf("InterstitialCollectionRecord"), driver,
      "InterstitialCollectionRecord.sq", "selectAll",
      """SELECT * FROM InterstitialCollectionRecord""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      InterstitialCollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5)
    )
  }

  public fun selectAll(): Query<InterstitialCollectionRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, interstitials ->
    InterstitialCollectionRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      interstitials
    )
  }

  public fun selectAllIds(): Query<String> = Query(-419109553, arrayOf("InterstitialCollectionRecord"), driver,
      "InterstitialCollectionRecord.sq", "selectAllIds",
      """SELECT uri FROM InterstitialCollectionRecord""") { cursor ->
    cursor.getString(0)!!
  }

  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    interstitials: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      InterstitialCollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5)
    )
  }

  public fun selectIn(uri: Collection<String>): Query<InterstitialCollectionRecord> = selectIn(uri) {
      uri_, hash, revision, published_millis, updated_millis, interstitials ->
    InterstitialCollectionRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      interstitials
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    interstitials: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      InterstitialCollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5)
    )
  }

  public fun selectByUri(uri: String): Query<InterstitialCollectionRecord> = selectByUri(uri) {
      uri_, hash, revision, published_millis, updated_millis, interstitials ->
    InterstitialCollectionRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      interstitials
    )
  }

  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    interstitials: ByteArray?,
  ) {
    // INSERT OR REPLACE removes a row that conflicts on a unique or primary key and writes this
    // one, so inserting a uri that already exists under such a key overwrites it.
    driver.execute(-1225873338, """
    |INSERT OR REPLACE INTO InterstitialCollectionRecord(uri, revision, hash, published_millis, updated_millis, interstitials)
    |VALUES (?,?,?,?,?,?)
    """.trimMargin(), 6) {
      // Bind indices are zero-based and follow the INSERT column list, where revision precedes
      // hash, unlike the order the select mappers receive; revision is widened to Long here and
      // decoded back in each mapper.
      bindString(0, uri)
      bindLong(1, InterstitialCollectionRecordAdapter.revisionAdapter.encode(revision))
      bindString(2, hash)
      bindLong(3, published_millis)
      bindLong(4, updated_millis)
      bindBytes(5, interstitials)
    }
    // Emitting the table name notifies every live Query registered on it through addListener, so
    // selects observing this table re-run after the write.
    notifyQueries(-1225873338) { emit ->
      emit("InterstitialCollectionRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    driver.execute(1554967992, """DELETE FROM InterstitialCollectionRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(1554967992) { emit ->
      emit("InterstitialCollectionRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // createArguments already yields the parenthesised placeholder list
    val uriIndexes = createArguments(count = uri.size)
    // Passing null instead of a statement identifier keeps the driver from caching the statement,
    // since the SQL text changes with the collection size; for three uris the list holds three
    // placeholders, bound at indices 0, 1 and 2.
    driver.execute(null, """DELETE FROM InterstitialCollectionRecord WHERE uri IN $uriIndexes""", uri.size) {
          uri.forEachIndexed { index, uri_ ->
            bindString(index + 0, uri_)
          }
        }
    notifyQueries(959367611) { emit ->
      emit("InterstitialCollectionRecord")
    }
  }

  public fun deleteAll() {
    driver.execute(984861082, """DELETE FROM InterstitialCollectionRecord""", 0)
    notifyQueries(984861082) { emit ->
      emit("InterstitialCollectionRecord")
    }
  }

  /**
   * Keeps the uri it was created with and binds it on every execute, so a re-run after a
   * notification looks up the same row again.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed by table name, matching the name the write methods emit through
     * notifyQueries.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("InterstitialCollectionRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("InterstitialCollectionRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1397703011, """SELECT * FROM InterstitialCollectionRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "InterstitialCollectionRecord.sq:selectByUri"
  }

  /**
   * Holds the uri collection by reference and rebuilds the placeholder list on each execute, so
   * the number of placeholders matches the collection's size at the moment the query runs.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("InterstitialCollectionRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("InterstitialCollectionRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null,
          """SELECT * FROM InterstitialCollectionRecord WHERE uri IN $uriIndexes""", mapper,
          uri.size) {
            uri.forEachIndexed { index, uri_ ->
              bindString(index + 0, uri_)
            }
          }
    }

    override fun toString(): String = "InterstitialCollectionRecord.sq:selectIn"
  }
}
