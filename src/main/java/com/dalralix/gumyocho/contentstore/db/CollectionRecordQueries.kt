/*
 * Gives typed access to the CollectionRecord table: three row-reading queries (every row, a set of
 * uris, one uri), a uri-only listing, an upsert and three kinds of delete. Each reading query
 * takes a mapper lambda that receives the ten columns in a fixed order, and a shorter overload
 * passes a mapper that builds a CollectionRecord. The revision column is stored as a Long and
 * passed through revisionAdapter, encoded on insert and decoded on read. Every write ends with
 * notifyQueries on "CollectionRecord", which tells the listeners of live queries on that table
 * that its contents changed.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CollectionRecordQueries(
    driver: SqlDriver,
    private val CollectionRecordAdapter: CollectionRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 9 are read in the mapper's parameter order, so SELECT * must return
   * columns in exactly that order; the !! on the first five columns throws if any of them comes
   * back null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    subtitle: ByteArray?,
    introduction: ByteArray?,
    bannerRef: String?,
    entries: ByteArray?,
  ) -> T): Query<T> = Query(1_249_595_381, arrayOf("CollectionRecord"), driver,
      "CollectionRecord.sq", "selectAll",
      "SELECT * FROM CollectionRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8),
      cursor.getBytes(9)
    )
  }

  /**
   * The lambda passes all ten columns straight into the CollectionRecord constructor, in the same
   * order they are read.
   */
  public fun selectAll(): Query<CollectionRecord> = selectAll { uri, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries ->
    CollectionRecord(uri, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries)
  }

  /**
   * Reads only the uri column, so it does not decode the blobs or go through revisionAdapter.
   */
  public fun selectAllIds(): Query<String> = Query(-2_080_452_989, arrayOf("CollectionRecord"),
      driver, "CollectionRecord.sq", "selectAllIds", "SELECT uri FROM CollectionRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The SQL text depends on how many uris are given, so this query is built by SelectInQuery
   * rather than by the fixed-identifier Query constructor that selectAll uses.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    subtitle: ByteArray?,
    introduction: ByteArray?,
    bannerRef: String?,
    entries: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8),
      cursor.getBytes(9)
    )
  }

  /**
   * The lambda parameter is named uri_ so that it does not shadow the uri collection argument.
   */
  public fun selectIn(uri: Collection<String>): Query<CollectionRecord> = selectIn(uri) { uri_, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries ->
    CollectionRecord(uri_, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries)
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    subtitle: ByteArray?,
    introduction: ByteArray?,
    bannerRef: String?,
    entries: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CollectionRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getString(8),
      cursor.getBytes(9)
    )
  }

  public fun selectByUri(uri: String): Query<CollectionRecord> = selectByUri(uri) { uri_, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries ->
    CollectionRecord(uri_, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries)
  }

  /**
   * Nullable blob and string arguments are bound as SQL NULL when null, while uri and hash must be
   * present.
   */
  public fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    subtitle: ByteArray?,
    introduction: ByteArray?,
    bannerRef: String?,
    entries: ByteArray?,
  ) {
    // With INSERT OR REPLACE, SQLite deletes a row that clashes on a unique or primary key and
    // inserts this one in its place, so the same call serves for both insert and update.
    driver.execute(1_407_750_522,
        """
    |INSERT OR REPLACE INTO CollectionRecord(uri, hash, revision, published_millis, updated_millis, title, subtitle, introduction, bannerRef, entries)
    |VALUES (?,?,?,?,?,?,?,?,?,?)
    """.trimMargin(), 10) {
          bindString(0, uri)
          bindString(1, hash)
          // revisionAdapter converts the Int revision to the Long that is stored here, mirroring
          // the decode in the readers.
          bindLong(2, CollectionRecordAdapter.revisionAdapter.encode(revision))
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, title)
          bindBytes(6, subtitle)
          bindBytes(7, introduction)
          bindString(8, bannerRef)
          bindBytes(9, entries)
        }
    // Without this, live selectAll, selectIn or selectByUri queries would not learn about the new
    // or replaced row.
    notifyQueries(1_407_750_522) { emit ->
      emit("CollectionRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    driver.execute(-106_375_444, """DELETE FROM CollectionRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(-106_375_444) { emit ->
      emit("CollectionRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    val uriIndexes = createArguments(uri.size)
    // The identifier is null because the placeholder list changes with the size of the collection,
    // so there is no single statement to cache; for three uris createArguments gives "(?,?,?)".
    driver.execute(null, """DELETE FROM CollectionRecord WHERE uri IN $uriIndexes""", uri.size) {
          var uriIndex = 0
          // The uris are bound in iteration order, one index each starting at 0, matching the
          // placeholders created above.
          uri.forEach { uri_ ->
            bindString(uriIndex++, uri_)
          }
        }
    notifyQueries(997_328_647) { emit ->
      emit("CollectionRecord")
    }
  }

  public fun deleteAll() {
    // The statement has no parameters, so no binder is passed and the argument count is 0.
    driver.execute(-1_688_105_754, """DELETE FROM CollectionRecord""", 0)
    notifyQueries(-1_688_105_754) { emit ->
      emit("CollectionRecord")
    }
  }

  /**
   * Holds a single uri fixed at construction; each execution runs the statement again with that
   * uri bound.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table rather than on this uri, so a write to any row makes this query
     * signal a change.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("CollectionRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("CollectionRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_728_389_399, """SELECT * FROM CollectionRecord WHERE uri = ?""",
        mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "CollectionRecord.sq:selectByUri"
  }

  /**
   * Like SelectByUriQuery, except that the SQL text and its placeholders are rebuilt on each
   * execution from the uri collection's current size.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("CollectionRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("CollectionRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholder count and the bound uris both come from the same collection, so it must
      // not change size between these two steps.
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null,
          """SELECT * FROM CollectionRecord WHERE uri IN $uriIndexes""", mapper, uri.size) {
            var uriIndex = 0
            uri.forEach { uri_ ->
              bindString(uriIndex++, uri_)
            }
          }
    }

    override fun toString(): String = "CollectionRecord.sq:selectIn"
  }
}
