/*
 * Wraps SQLDelight driver calls for the ActivityRecord table. Reads return Query objects that turn
 * each cursor row into a value through a caller-supplied mapper, or into an ActivityRecord by
 * default. Writes run their statement at once, then notify listeners registered on the
 * "ActivityRecord" table so that live queries re-run. The revision column is stored as a Long and
 * converted to and from Int through the adapter's revisionAdapter. The IN-clause statements build
 * their placeholder list from the collection size on every run.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ActivityRecordQueries(
  driver: SqlDriver,
  private val ActivityRecordAdapter: ActivityRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 8 rely on SELECT * returning the table's columns in this order. Columns
   * read with !! throw if the row holds NULL. Only title and exerciseUri may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    iconRef: String,
    color: String,
    exerciseUri: String?,
  ) -> T): Query<T> = Query(-1028863196, arrayOf("ActivityRecord"), driver, "ActivityRecord.sq",
      "selectAll", "SELECT * FROM ActivityRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ActivityRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)
    )
  }

  /**
   * Passes each column straight into the ActivityRecord constructor in the same order the mapper
   * receives them.
   */
  public fun selectAll(): Query<ActivityRecord> = selectAll { uri, hash, revision, published_millis, updated_millis, title, iconRef, color, exerciseUri ->
    ActivityRecord(
      uri, 
      hash, 
      revision, 
      published_millis, 
      updated_millis, 
      title, 
      iconRef, 
      color, 
      exerciseUri
    )
  }

  /**
   * Returns only the uri column, without decoding the other columns or using the adapter.
   */
  public fun selectAllIds(): Query<String> = Query(-1976774412, arrayOf("ActivityRecord"), driver,
      "ActivityRecord.sq", "selectAllIds", "SELECT uri FROM ActivityRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Uses SelectInQuery rather than a fixed statement because the number of placeholders depends on
   * how many uris are passed.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    iconRef: String,
    color: String,
    exerciseUri: String?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ActivityRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)
    )
  }

  public fun selectIn(uris: Collection<String>): Query<ActivityRecord> = selectIn(uris) { uri, hash, revision, published_millis, updated_millis, title, iconRef, color, exerciseUri ->
    ActivityRecord(
      uri, 
      hash, 
      revision, 
      published_millis, 
      updated_millis, 
      title, 
      iconRef, 
      color, 
      exerciseUri
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    iconRef: String,
    color: String,
    exerciseUri: String?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ActivityRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)
    )
  }

  /**
   * The lambda parameter is named uri_ so it does not shadow the function's own uri argument.
   */
  public fun selectByUri(uri: String): Query<ActivityRecord> = selectByUri(uri) { uri_, hash, revision, published_millis, updated_millis, title, iconRef, color, exerciseUri ->
    ActivityRecord(
      uri_, 
      hash, 
      revision, 
      published_millis, 
      updated_millis, 
      title, 
      iconRef, 
      color, 
      exerciseUri
    )
  }

  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    title: ByteArray?,
    iconRef: String,
    color: String,
    exerciseUri: String?,
  ) {
    // INSERT OR REPLACE swaps out any existing row that conflicts on a unique key instead of
    // failing.
    driver.execute(1511429099,
        """
        |INSERT OR REPLACE INTO ActivityRecord(uri, revision, hash, published_millis, updated_millis,
        |    title, iconRef, color, exerciseUri)
        |VALUES (?, ?, ?, ?, ?,
        |    ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // Bind indexes follow the INSERT column list, not the SELECT order. Here revision is
          // index 1 and hash is index 2, the reverse of the cursor reads.
          bindString(0, uri)
          bindLong(1, ActivityRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, title)
          bindString(6, iconRef)
          bindString(7, color)
          bindString(8, exerciseUri)
        }
    // Tells every query listening on "ActivityRecord" to re-run, which includes selectAll,
    // selectIn and selectByUri.
    notifyQueries(1511429099) { emit ->
      emit("ActivityRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    driver.execute(-2696867, """DELETE FROM ActivityRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(-2696867) { emit ->
      emit("ActivityRecord")
    }
  }

  public fun deleteRecords(uris: Collection<String>) {
    // For three uris, this builds one placeholder per element, such as "(?, ?, ?)", and the loop
    // below binds indexes 0, 1 and 2.
    val urisIndexes = createArguments(count = uris.size)
    // The identifier is null because the SQL text changes with the collection size, so there is no
    // single cached statement to reuse.
    driver.execute(null, """DELETE FROM ActivityRecord WHERE uri IN $urisIndexes""", uris.size) {
          uris.forEachIndexed { index, uri ->
              bindString(index, uri)
          }
        }
    notifyQueries(-83602762) { emit ->
      emit("ActivityRecord")
    }
  }

  /**
   * Removes every row. Because no arguments are bound, no binder lambda is passed.
   */
  public fun deleteAll() {
    driver.execute(328402965, """DELETE FROM ActivityRecord""", 0)
    notifyQueries(328402965) { emit ->
      emit("ActivityRecord")
    }
  }

  /**
   * Listens to the whole table, so a write to any row notifies this query, not just a write to its
   * uri.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ActivityRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ActivityRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-893760936, """SELECT * FROM ActivityRecord WHERE uri = ?""", mapper,
        1) {
      bindString(0, uri)
    }

    override fun toString(): String = "ActivityRecord.sq:selectByUri"
  }

  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ActivityRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ActivityRecord", listener = listener)
    }

    /**
     * Reads uris each time it executes, so the collection's size and contents at that moment
     * decide both the placeholders and the bound values.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val urisIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null, """SELECT * FROM ActivityRecord WHERE uri IN $urisIndexes""",
          mapper, uris.size) {
        uris.forEachIndexed { index, uri ->
          bindString(index, uri)
        }
      }
    }

    override fun toString(): String = "ActivityRecord.sq:selectIn"
  }
}
