/*
 * Gives typed SQLDelight access to the ExerciseRecord table. Reads return Query objects that run
 * their SQL through the driver only when executed, mapping each cursor row. Writes run their
 * statements at once and then notify listeners keyed on "ExerciseRecord", so any live read query
 * is re-run. Each read has a generic form that takes a mapper over the eight columns and a short
 * form that builds ExerciseRecord. Revision is stored as a Long and converted to and from Int by
 * the adapter's revisionAdapter.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ExerciseRecordQueries(
  driver: SqlDriver,
  internal val ExerciseRecordAdapter: ExerciseRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so this relies on SELECT * returning them in the mapper's
   * parameter order. Each getter ends in !!, so a NULL in any column throws while mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    artwork: String,
    body: String,
  ) -> T): Query<T> = Query(1158827451, arrayOf("ExerciseRecord"), driver, "ExerciseRecord.sq",
      "selectAll", "SELECT * FROM ExerciseRecord", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ExerciseRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!
    )
  })

  public fun selectAll(): Query<ExerciseRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, title, artwork, body ->
    ExerciseRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      artwork,
      body
    )
  }

  /**
   * Returns only the uri column, one String per row, without decoding revision.
   */
  public fun selectAllIds(): Query<String> = Query(-318459139, arrayOf("ExerciseRecord"), driver,
      "ExerciseRecord.sq", "selectAllIds", "SELECT uri FROM ExerciseRecord", { cursor ->
    cursor.getString(0)!!
  })

  /**
   * Delegates to SelectInQuery, which builds its placeholder list each time it executes rather
   * than once here.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    artwork: String,
    body: String,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ExerciseRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!
    )
  }

  public fun selectIn(uri: Collection<String>): Query<ExerciseRecord> = selectIn(uri) {
      // The row's uri is named uri_ because uri already names the collection parameter in this
      // scope.
      uri_, hash, revision, published_millis, updated_millis, title, artwork, body ->
    ExerciseRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      artwork,
      body
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    artwork: String,
    body: String,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ExerciseRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!
    )
  }

  public fun selectByUri(uri: String): Query<ExerciseRecord> = selectByUri(uri) {
      uri_, hash, revision, published_millis, updated_millis, title, artwork, body ->
    ExerciseRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      title,
      artwork,
      body
    )
  }

  /**
   * INSERT OR REPLACE makes a repeated call with a conflicting key overwrite the stored row
   * instead of failing. Parameters take revision before hash, the reverse of the read order, and
   * the binds below follow this insert's column list.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    title: String,
    artwork: String,
    body: String,
  ) {
    driver.execute(-1125222924, """
        |INSERT OR REPLACE INTO ExerciseRecord(uri, revision, hash, published_millis, updated_millis,
        |title, artwork, body)
        |VALUES (?,?,?,?,?,
        |?,?,?)
        """.trimMargin(), 8) {
          bindString(0, uri)
          // Encodes revision to Long, the inverse of the decode used by every read.
          bindLong(1, ExerciseRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindString(5, title)
          bindString(6, artwork)
          bindString(7, body)
        }
    // Runs after the write so that listeners see the new row when they re-query.
    notifyQueries(-1125222924) { emit ->
      emit("ExerciseRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    driver.execute(1655618406, """DELETE FROM ExerciseRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(1655618406) { emit ->
      emit("ExerciseRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // Builds one placeholder per element; for example, three uris give "(?, ?, ?)", bound at
    // indexes 0, 1 and 2 below.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the element count, so there is no
    // single statement to reuse.
    driver.execute(null, """DELETE FROM ExerciseRecord WHERE uri IN $uriIndexes""", uri.size) {
          uri.forEachIndexed { index, uri_ ->
            bindString(index, uri_)
          }
        }
    // This notification id is fixed even though the statement above has no identifier.
    notifyQueries(-215436851) { emit ->
      emit("ExerciseRecord")
    }
  }

  public fun deleteAll() {
    // The statement has no parameters, so the count is 0 and there is no binder.
    driver.execute(-1778873684, """DELETE FROM ExerciseRecord""", 0)
    notifyQueries(-1778873684) { emit ->
      emit("ExerciseRecord")
    }
  }

  /**
   * Keeps uri so that every execution, including re-runs after a table change, binds the same
   * value.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ExerciseRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ExerciseRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1237943087, """SELECT * FROM ExerciseRecord WHERE uri = ?""", mapper, 1)
        {
      // Binds the only placeholder, at index 0.
      bindString(0, uri)
    }

    override fun toString(): String = "ExerciseRecord.sq:selectByUri"
  }

  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ExerciseRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ExerciseRecord", listener = listener)
    }

    /**
     * Placeholders come from the collection's size at execution time, not at construction.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null, """SELECT * FROM ExerciseRecord WHERE uri IN $uriIndexes""",
          mapper, uri.size) {
        uri.forEachIndexed { index, uri_ ->
          bindString(index, uri_)
        }
      }
    }

    /**
     * The label joins the source file and query name for debugging output.
     */
    override fun toString(): String = "ExerciseRecord.sq:selectIn"
  }
}
