/*
 * Gives typed SQL access to the BrandRecord table through SQLDelight. The select methods return
 * Query objects that read cursor columns by position and pass them to a caller's mapper. Each
 * select has a second overload that builds BrandRecord values with that mapper. Writes go through
 * driver.execute and then call notifyQueries for "BrandRecord", so queries listening on that table
 * run again. The revision column is stored as a Long and converted to and from Int through
 * BrandRecordAdapter.revisionAdapter.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class BrandRecordQueries(
  driver: SqlDriver,
  private val BrandRecordAdapter: BrandRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position from SELECT *, so indexes 0 to 7 must follow the table's declared
   * column order: uri, hash, revision, published_millis, updated_millis, name, banner, icon. Only
   * name may be null; every other column is asserted non-null with !!.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    banner: String,
    icon: String,
  ) -> T): Query<T> = Query(-1_516_839_886, arrayOf("BrandRecord"), driver, "BrandRecord.sq",
      "selectAll", "SELECT * FROM BrandRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      BrandRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!
    )
  }

  public fun selectAll(): Query<BrandRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, name, banner, icon ->
    BrandRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      banner,
      icon
    )
  }

  /**
   * Reads only the uri column, so no adapter or mapper is involved.
   */
  public fun selectAllIds(): Query<String> = Query(-826_049_242, arrayOf("BrandRecord"), driver,
      "BrandRecord.sq", "selectAllIds", "SELECT uri FROM BrandRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The SQL is built inside SelectInQuery.execute, so the number of placeholders always matches
   * the size of the collection passed here.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    banner: String,
    icon: String,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      BrandRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!
    )
  }

  public fun selectIn(uris: Collection<String>): Query<BrandRecord> = selectIn(uris) { uri,
      hash, revision, published_millis, updated_millis, name, banner, icon ->
    BrandRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      banner,
      icon
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    banner: String,
    icon: String,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      BrandRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!
    )
  }

  /**
   * The lambda parameter is named uri_ so it does not shadow the method's uri argument.
   */
  public fun selectByUri(uri: String): Query<BrandRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, name, banner, icon ->
    BrandRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      banner,
      icon
    )
  }

  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    banner: String,
    icon: String,
  ) {
    // INSERT OR REPLACE replaces a row that conflicts on a unique key instead of failing. Because
    // the column list is written out, its order (revision before hash) is separate from the read
    // order used by the selects.
    driver.execute(-1_632_813_027,
        """
    |INSERT OR REPLACE INTO BrandRecord(uri, revision, hash, published_millis, updated_millis, name, banner, icon)
    |VALUES (?,?,?,?,?,?, ?,?)
    """.trimMargin(), 8) {
          // Bind indexes 0 to 7 follow the INSERT column list, not the SELECT column order.
          bindString(0, uri)
          bindLong(1, BrandRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, name)
          bindString(6, banner)
          bindString(7, icon)
        }
    // Emitting "BrandRecord" wakes the listeners that the query classes below register under that
    // table name.
    notifyQueries(-1_632_813_027) { emit ->
      emit("BrandRecord")
    }
  }

  /**
   * createArguments builds one placeholder per uri, so three uris give three ? marks. The
   * statement identifier is null because the SQL text changes with the count and cannot be cached
   * under one id.
   */
  public fun deleteRecords(uri: Collection<String>) {
    val uriIndexes = createArguments(count = uri.size)
    driver.execute(null, "DELETE FROM BrandRecord WHERE uri IN $uriIndexes", uri.size) {
          uri.forEachIndexed { index, uri_ ->
                  bindString(index + 0, uri_)
              }
        }
    notifyQueries(1_229_139_140) { emit ->
      emit("BrandRecord")
    }
  }

  public fun deleteAll() {
    // The statement has no parameters, so the binder is omitted and the count is 0.
    driver.execute(-159_573_725, """DELETE FROM BrandRecord""", 0)
    notifyQueries(-159_573_725) { emit ->
      emit("BrandRecord")
    }
  }

  /**
   * Keeps the uri collection so the IN clause and its bindings are rebuilt on every run, including
   * runs started by table-change notifications.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("BrandRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("BrandRecord", listener = listener)
    }

    /**
     * Each uri is bound in iteration order to the matching placeholder, starting at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null,
          """SELECT * FROM BrandRecord WHERE uri IN $uriIndexes""", mapper, uris.size) {
            uris.forEachIndexed { index, uri ->
                bindString(index + 0, uri)
              }
          }
    }

    override fun toString(): String = "BrandRecord.sq:selectIn"
  }

  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("BrandRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("BrandRecord", listener = listener)
    }

    /**
     * The SQL is fixed, so it has a stable identifier and binds a single parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_687_924_762, """SELECT * FROM BrandRecord WHERE uri = ?""",
        mapper, 1) { bindString(0, uri) }

    override fun toString(): String = "BrandRecord.sq:selectByUri"
  }
}
