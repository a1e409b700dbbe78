/*
 * Reads and writes rows of the NewsRecord table through a SQLDelight driver. Read methods return
 * Query objects whose cursor mappers turn columns 0–12 into typed values. Write methods run a
 * statement and then notify listeners registered on the "NewsRecord" table, so any query observing
 * that table re-runs. The revision column is stored as a Long and passes through
 * NewsRecordAdapter.revisionAdapter on both insert and read. Queries with fixed SQL use the base
 * Query factory, while parameterised ones use the inner query classes, which bind their arguments
 * each time they execute.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The driver is handed to TransacterImpl, which supplies notifyQueries and createArguments used
 * below, and NewsRecordAdapter supplies only the revision conversion.
 */
public class NewsRecordQueries(
  driver: SqlDriver,
  private val NewsRecordAdapter: NewsRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position from SELECT *, so the mapper depends on the table's column order.
   * uri, hash, revision, both timestamps, title and schema are asserted non-null and throw if a
   * stored value is NULL, while the remaining six pass through as nullable.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray,
    schema: String,
    brand: String?,
    body: ByteArray?,
    lead: ByteArray?,
    url: String?,
    bannerRef: ByteArray?,
    icons: ByteArray?,
  ) -> T): Query<T> = Query(-178412704, arrayOf("NewsRecord"), driver, "NewsRecord.sq",
      "selectAll", "SELECT * FROM NewsRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NewsRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getString(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * Delegates to the generic overload with a mapper that builds one NewsRecord per row, passing
   * the arguments in the same order they were read.
   */
  public fun selectAll(): Query<NewsRecord> = selectAll { uri, hash, revision, published_millis, updated_millis, title, schema, brand, body, lead, url, bannerRef, icons ->
    NewsRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      schema,
      brand,
      body,
      lead,
      url,
      bannerRef,
      icons
    )
  }

  /**
   * Maps only the uri column and observes the same table key, so any write that notifies
   * "NewsRecord" refreshes it.
   */
  public fun selectAllIds(): Query<String> = Query(2076720952, arrayOf("NewsRecord"), driver,
      "NewsRecord.sq", "selectAllIds", "SELECT uri FROM NewsRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The collection is kept by SelectInQuery and read again on every execution, so the IN list size
   * and its bound values follow the collection as it stands at that time.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray,
    schema: String,
    brand: String?,
    body: ByteArray?,
    lead: ByteArray?,
    url: String?,
    bannerRef: ByteArray?,
    icons: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NewsRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getString(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  public fun selectIn(uris: Collection<String>): Query<NewsRecord> = selectIn(uris) { uri, hash, revision, published_millis, updated_millis, title, schema, brand, body, lead, url, bannerRef, icons ->
    NewsRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      schema,
      brand,
      body,
      lead,
      url,
      bannerRef,
      icons
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray,
    schema: String,
    brand: String?,
    body: ByteArray?,
    lead: ByteArray?,
    url: String?,
    bannerRef: ByteArray?,
    icons: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NewsRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getString(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * The lambda names its first argument uri_ so it does not shadow the function's uri parameter.
   */
  public fun selectByUri(uri: String): Query<NewsRecord> = selectByUri(uri) { uri_, hash, revision, published_millis, updated_millis, title, schema, brand, body, lead, url, bannerRef, icons ->
    NewsRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      schema,
      brand,
      body,
      lead,
      url,
      bannerRef,
      icons
    )
  }

  /**
   * The parameter order (revision before hash) differs from the column order used by the select
   * mappers, so callers must pass arguments by this signature, not by read order.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray,
    schema: String,
    brand: String?,
    body: ByteArray?,
    lead: ByteArray?,
    url: String?,
    bannerRef: ByteArray?,
    icons: ByteArray?,
  ) {
    // With INSERT OR REPLACE, a row that violates a uniqueness constraint replaces the existing
    // row instead of failing. The 13 bind indexes follow the column list in the statement.
    driver.execute(1269957167, """
        |INSERT OR REPLACE INTO NewsRecord(uri, revision, hash, published_millis, updated_millis, title, schema, brand, body, lead,url, bannerRef, icons)
        |VALUES (?,?,?,?,?,?,
        |?,?,?,?,?,?, ?)
        """.trimMargin(), 13) {
          bindString(0, uri)
          // revision is encoded to a Long here and decoded by the same adapter on read.
          bindLong(1, NewsRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, title)
          bindString(6, schema)
          bindString(7, brand)
          bindBytes(8, body)
          bindBytes(9, lead)
          bindString(10, url)
          bindBytes(11, bannerRef)
          bindBytes(12, icons)
        }
    // Listeners on "NewsRecord" are notified only after the statement runs, so observers re-query
    // and see the new row.
    notifyQueries(1269957167) { emit ->
      emit("NewsRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    driver.execute(-244168799, """DELETE FROM NewsRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(-244168799) { emit ->
      emit("NewsRecord")
    }
  }

  public fun deleteRecords(uris: Collection<String>) {
    // createArguments builds one placeholder per element; for three uris it yields a
    // three-placeholder list for the IN clause.
    val uriIndexes = createArguments(count = uris.size)
    // The identifier is null because the SQL text changes with the list size, so no single cached
    // statement fits. Values are bound in the collection's iteration order.
    driver.execute(null, """DELETE FROM NewsRecord WHERE uri IN $uriIndexes""", uris.size) {
          uris.forEachIndexed { index, uri ->
              bindString(index, uri)
          }
        }
    notifyQueries(1020701938) { emit ->
      emit("NewsRecord")
    }
  }

  public fun deleteAll() {
    // No parameters are bound, so the binder is null and the count is 0.
    driver.execute(1178853457, """DELETE FROM NewsRecord""", 0, null)
    notifyQueries(1178853457) { emit ->
      emit("NewsRecord")
    }
  }

  /**
   * Registers listeners under the table name rather than per uri, so a write to any row re-runs
   * this query.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("NewsRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("NewsRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(345375636, """SELECT * FROM NewsRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "NewsRecord.sq:selectByUri"
  }

  /**
   * The placeholder list is rebuilt inside execute rather than at construction, which keeps it
   * matched to the collection's current size.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("NewsRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("NewsRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The statement is passed a null identifier for the same reason as deleteRecords: its text
      // depends on uris.size.
      val uriIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null, """SELECT * FROM NewsRecord WHERE uri IN $uriIndexes""",
          mapper, uris.size) {
        uris.forEachIndexed { index, uri ->
          bindString(index, uri)
        }
      }
    }

    override fun toString(): String = "NewsRecord.sq:selectIn"
  }
}
