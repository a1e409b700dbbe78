/*
 * Wraps a SqlDriver with typed reads and writes for the TrophyRecord table. Each read returns a
 * Query whose mapper turns a cursor row into a value. It reads thirteen columns by position and
 * decodes the revision column through the adapter; the overloads without a mapper just build
 * TrophyRecord objects. Each write runs one statement through the driver, then calls notifyQueries
 * for "TrophyRecord", which is how listeners registered by the Query objects learn to re-run.
 * Queries with bound parameters are inner classes, so they share the outer driver and listen on
 * the same table name.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * TransacterImpl supplies the notifyQueries and createArguments calls used below; the adapter is
 * used only to convert revision between Int and the stored Long.
 */
class TrophyRecordQueries(
  driver: SqlDriver,
  private val TrophyRecordAdapter: TrophyRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index, so positions 0 to 12 must match the column order of SELECT *. The
   * first five use !! and throw NullPointerException if the row holds null there; the rest pass
   * nullable values straight to the mapper.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    shortDescription: ByteArray?,
    longDescription: ByteArray?,
    artwork: ByteArray?,
    episodes: String?,
    price: ByteArray?,
    shopCommentary: ByteArray?,
    trophyCommentary: ByteArray?,
  ) -> T): Query<T> = Query(1_885_284_771, arrayOf("TrophyRecord"), driver, "TrophyRecord.sq",
      "selectAll", "SELECT * FROM TrophyRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrophyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getString(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * Maps each row to a TrophyRecord by passing the thirteen values through in the same order.
   */
  public fun selectAll(): Query<TrophyRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, name, shortDescription, longDescription, artwork, episodes, price,
      shopCommentary, trophyCommentary ->
    TrophyRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      shortDescription,
      longDescription,
      artwork,
      episodes,
      price,
      shopCommentary,
      trophyCommentary
    )
  }

  /**
   * Reads only the uri column, so the blob columns are not loaded when just the keys are needed.
   */
  public fun selectAllIds(): Query<String> = Query(-768_643_563, arrayOf("TrophyRecord"), driver,
      "TrophyRecord.sq", "selectAllIds", "SELECT uri FROM TrophyRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Uses the same row mapping as selectAll, limited to rows whose uri is in uris. SelectInQuery
   * builds the SQL each time it executes, so the number of uris can vary.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    shortDescription: ByteArray?,
    longDescription: ByteArray?,
    artwork: ByteArray?,
    episodes: String?,
    price: ByteArray?,
    shopCommentary: ByteArray?,
    trophyCommentary: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrophyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getString(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  public fun selectIn(uris: Collection<String>): Query<TrophyRecord> = selectIn(uris) { uri, hash,
      revision, published_millis, updated_millis, name, shortDescription, longDescription, artwork,
      episodes, price, shopCommentary, trophyCommentary ->
    TrophyRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      shortDescription,
      longDescription,
      artwork,
      episodes,
      price,
      shopCommentary,
      trophyCommentary
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    shortDescription: ByteArray?,
    longDescription: ByteArray?,
    artwork: ByteArray?,
    episodes: String?,
    price: ByteArray?,
    shopCommentary: ByteArray?,
    trophyCommentary: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrophyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getString(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * The lambda names its first parameter uri_ so that it does not shadow this function's uri
   * argument.
   */
  public fun selectByUri(uri: String): Query<TrophyRecord> = selectByUri(uri) { uri_,
      hash, revision, published_millis, updated_millis, name, shortDescription, longDescription,
      artwork, episodes, price, shopCommentary, trophyCommentary ->
    TrophyRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      shortDescription,
      longDescription,
      artwork,
      episodes,
      price,
      shopCommentary,
      trophyCommentary
    )
  }

  /**
   * Writes all thirteen columns in one statement. If the new row conflicts with an existing one on
   * a unique or primary key, OR REPLACE removes the old row first, so a repeated call with the
   * same key acts as an update.
   */
  public fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    shortDescription: ByteArray?,
    longDescription: ByteArray?,
    artwork: ByteArray?,
    episodes: String?,
    price: ByteArray?,
    shopCommentary: ByteArray?,
    trophyCommentary: ByteArray?,
  ) {
    driver.execute(-1_575_407_348,
        """
        |INSERT OR REPLACE INTO TrophyRecord(
        |    uri,hash,revision,published_millis, updated_millis,
        |    name,
        |    shortDescription,longDescription,
        |    artwork,episodes, price,
        |    shopCommentary,trophyCommentary
        |    )
        |VALUES (
        |    ?,  ?,?,?,?,
        |    ?,
        |    ?,?,
        |    ?,?, ?,
        |    ?,?
        |    )
        """.trimMargin(), 13) {
          bindString(0, uri)
          bindString(1, hash)
          // revision is stored as a Long. For example, revision 3 goes through the adapter's
          // encode before being bound at index 2, and decode reverses this on read.
          bindLong(2, TrophyRecordAdapter.revisionAdapter.encode(revision))
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, name)
          bindBytes(6, shortDescription)
          bindBytes(7, longDescription)
          bindBytes(8, artwork)
          bindString(9, episodes)
          bindBytes(10, price)
          bindBytes(11, shopCommentary)
          bindBytes(12, trophyCommentary)
        }
    // Runs after the write so that every Query listening on TrophyRecord is told to re-run and
    // sees the new row.
    notifyQueries(-1_575_407_348) { emit ->
      emit("TrophyRecord")
    }
  }

  /**
   * Deletes the row whose uri matches exactly. A uri that matches no row is not an error, and
   * listeners are still notified.
   */
  public fun deleteRecord(uri: String) {
    driver.execute(1_205_433_982, """DELETE FROM TrophyRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(1_205_433_982) { emit ->
      emit("TrophyRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // createArguments builds one placeholder per element, so three uris give "(?, ?, ?)", which is
    // spliced into the SQL text.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the number of placeholders, so no
    // single cached statement could serve every call.
    driver.execute(null, """DELETE FROM TrophyRecord WHERE uri IN $uriIndexes""", uri.size) {
          // Binding indexes follow the collection's iteration order, which matches the placeholder
          // positions one to one.
          uri.forEachIndexed { index, uri_ ->
            bindString(index, uri_)
          }
        }
    notifyQueries(-1_286_252_107) { emit ->
      emit("TrophyRecord")
    }
  }

  public fun deleteAll() {
    // The statement has no parameters, so the count is 0 and no binder is passed.
    driver.execute(-1_052_416_364, """DELETE FROM TrophyRecord""", 0)
    notifyQueries(-1_052_416_364) { emit ->
      emit("TrophyRecord")
    }
  }

  /**
   * Keeps uris so that each execution, including a re-run after a notification, rebuilds the IN
   * list from the same collection.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed on the table name that the write methods emit, so every insert or delete
     * in this class reaches this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("TrophyRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("TrophyRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholder list is rebuilt on each call, using the same null-identifier approach as
      // deleteRecords.
      val uriIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null, """SELECT * FROM TrophyRecord WHERE uri IN $uriIndexes""",
          mapper, uris.size) {
        uris.forEachIndexed { index, uri ->
          bindString(index, uri)
        }
      }
    }

    override fun toString(): String = "TrophyRecord.sq:selectIn"
  }

  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("TrophyRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("TrophyRecord", listener = listener)
    }

    /**
     * The SQL is fixed with one placeholder, so unlike selectIn it passes a stable identifier that
     * lets the driver reuse the prepared statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-716_241_641, """SELECT * FROM TrophyRecord WHERE uri = ?""", mapper, 1)
        {
          bindString(0, uri)
        }

    /**
     * Returns the file and query label, which identifies the query when it is printed in logs.
     */
    override fun toString(): String = "TrophyRecord.sq:selectByUri"
  }
}
