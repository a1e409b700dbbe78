/*
 * Reads and writes rows of the CurrencyRecord table through a SqlDriver, handing each row's nine
 * columns to a caller's mapper or building a CurrencyRecord from them. Select methods return Query
 * objects whose SQL runs only when the query is executed. Selects with arguments use inner Query
 * subclasses that bind those arguments at that point. Every write method calls notifyQueries with
 * the table name "CurrencyRecord", so listeners that any of these queries registered on that table
 * are told to re-run. The revision column is stored as a Long and goes through the adapter's
 * revisionAdapter on both reads and writes.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support and notifyQueries from TransacterImpl; the adapter held here only
 * converts the revision column.
 */
public class CurrencyRecordQueries(
  driver: SqlDriver,
  private val CurrencyRecordAdapter: CurrencyRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 8 follow the column order that SELECT * returns. The !! asserts that
   * columns 0 to 6 are non-null, while name and description may come back as null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String,
    artwork: String,
    name: ByteArray?,
    description: ByteArray?,
  ) -> T): Query<T> = Query(124607202, arrayOf("CurrencyRecord"), driver, "CurrencyRecord.sq",
      "selectAll", "SELECT * FROM CurrencyRecord", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CurrencyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  })

  /**
   * Same query as the mapper form, with each row turned straight into a CurrencyRecord.
   */
  public fun selectAll(): Query<CurrencyRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, brand, artwork, name, description ->
    CurrencyRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      artwork,
      name,
      description
    )
  }

  /**
   * Reads only the uri column, so each result is a plain String.
   */
  public fun selectAllIds(): Query<String> = Query(1321484406, arrayOf("CurrencyRecord"), driver,
      "CurrencyRecord.sq", "selectAllIds", "SELECT uri FROM CurrencyRecord", { cursor ->
    cursor.getString(0)!!
  })

  /**
   * The IN list is built when the query runs, with one placeholder per element of uris.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String,
    artwork: String,
    name: ByteArray?,
    description: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CurrencyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  }

  /**
   * Convenience form that builds a CurrencyRecord for every row whose uri is in uris.
   */
  public fun selectIn(uris: Collection<String>): Query<CurrencyRecord> = selectIn(uris) { uri,
      hash, revision, published_millis, updated_millis, brand, artwork, name, description ->
    CurrencyRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      artwork,
      name,
      description
    )
  }

  /**
   * Rows are matched on the uri column only.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String,
    artwork: String,
    name: ByteArray?,
    description: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CurrencyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  }

  public fun selectByUri(uri: String): Query<CurrencyRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, brand, artwork, name, description ->
    CurrencyRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      artwork,
      name,
      description
    )
  }

  /**
   * The argument is named uri, but SelectByBrandQuery binds it against the brand column.
   */
  public fun <T : Any> selectByBrand(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String,
    artwork: String,
    name: ByteArray?,
    description: ByteArray?,
  ) -> T): Query<T> = SelectByBrandQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CurrencyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  }

  public fun selectByBrand(uri: String): Query<CurrencyRecord> = selectByBrand(uri) { uri_, hash,
      revision, published_millis, updated_millis, brand, artwork, name, description ->
    CurrencyRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      artwork,
      name,
      description
    )
  }

  /**
   * Values are bound in the same order as the column list, so the parameters must keep the
   * schema's column order.
   */
  public fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String,
    artwork: String,
    name: ByteArray?,
    description: ByteArray?,
  ) {
    // INSERT OR REPLACE makes SQLite delete any row that conflicts on a uniqueness constraint and
    // insert this one in its place, instead of failing.
    driver.execute(514720621, """
        |INSERT OR REPLACE INTO CurrencyRecord(
        |    uri,hash,revision,published_millis, updated_millis,
        |    brand, artwork, name, description)
        |VALUES (
        |    ?,  ?,?,?,?,
        |        ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindString(0, uri)
          bindString(1, hash)
          // revisionAdapter.encode turns the Int revision into the Long that is stored; selects
          // reverse this with decode.
          bindLong(2, CurrencyRecordAdapter.revisionAdapter.encode(revision))
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindString(5, brand)
          bindString(6, artwork)
          // bindBytes accepts null, so a missing name or description is stored as SQL NULL.
          bindBytes(7, name)
          bindBytes(8, description)
        }
    notifyQueries(514720621) { emit ->
      emit("CurrencyRecord")
    }
  }

  /**
   * Deleting a uri that is not present changes no rows, but listeners are still notified.
   */
  public fun deleteRecord(uri: String) {
    driver.execute(-999405345, """DELETE FROM CurrencyRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(-999405345) { emit ->
      emit("CurrencyRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // createArguments builds the placeholder group, for example count = 3 gives "(?, ?, ?)".
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the collection size, so there is no
    // single fixed statement to cache.
    driver.execute(null, """DELETE FROM CurrencyRecord WHERE uri IN $uriIndexes""", uri.size) {
          uri.forEachIndexed { index, uri_ ->
        bindString(index, uri_)
      }
        }
    notifyQueries(-916794508) { emit ->
      emit("CurrencyRecord")
    }
  }

  public fun deleteAll() {
    // The statement takes no parameters, so no binder is passed.
    driver.execute(1481873363, """DELETE FROM CurrencyRecord""", 0)
    notifyQueries(1481873363) { emit ->
      emit("CurrencyRecord")
    }
  }

  /**
   * Listeners are registered on the whole table, so a write to any row triggers a re-run, not only
   * writes to the listed uris.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("CurrencyRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("CurrencyRecord", listener = listener)
    }

    /**
     * The uris collection is read each time the query runs, so both the placeholder count and the
     * bound values reflect its contents at that moment.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null,
          """SELECT * FROM CurrencyRecord WHERE uri IN $uriIndexes""", mapper, uris.size) {
            uris.forEachIndexed { index, uri ->
          bindString(index, uri)
        }
          }
    }

    override fun toString(): String = "CurrencyRecord.sq:selectIn"
  }

  /**
   * Holds a single uri and binds it to the one placeholder each time the query runs.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("CurrencyRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("CurrencyRecord", listener = listener)
    }

    /**
     * The fixed identifier lets the driver reuse one prepared statement across executions.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-510270826, """SELECT * FROM CurrencyRecord WHERE uri = ?""", mapper,
        1) {
      bindString(0, uri)
    }

    override fun toString(): String = "CurrencyRecord.sq:selectByUri"
  }

  /**
   * The field is named uri but holds the brand value that is compared against.
   */
  private inner class SelectByBrandQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("CurrencyRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("CurrencyRecord", listener = listener)
    }

    /**
     * Every row whose brand equals the argument is returned, so the result can contain many rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-761543119, """SELECT * FROM CurrencyRecord WHERE brand = ?""", mapper,
        1) {
      bindString(0, uri)
    }

    override fun toString(): String = "CurrencyRecord.sq:selectByBrand"
  }
}
