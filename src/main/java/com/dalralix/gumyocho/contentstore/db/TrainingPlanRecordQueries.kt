/*
 * Reads and writes rows of the TrainingPlanRecord table through a SqlDriver. Reads come back as
 * Query objects that map each cursor row either through a caller-supplied lambda or into a
 * TrainingPlanRecord. Writes are an insert-or-replace and three kinds of delete, and each one
 * notifies listeners registered under "TrainingPlanRecord" so that live queries on the table
 * re-run. The revision column is stored as a Long and converted by the adapter's revisionAdapter,
 * with encode on write and decode on read.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter is used only for its revisionAdapter, which maps the stored Long to the Int revision
 * and back.
 */
public class TrainingPlanRecordQueries(
  driver: SqlDriver,
  private val TrainingPlanRecordAdapter: TrainingPlanRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 10 in the order SELECT * returns them, so this code depends
   * on the table's column order. Each non-null column is asserted with !!, so a NULL stored there
   * throws while mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    supportedLanguages: String?,
    title: ByteArray?,
    banner: String,
    teaser: ByteArray?,
    summary: ByteArray?,
    workouts: ByteArray?,
  ) -> T): Query<T> = Query(1776419856, arrayOf("TrainingPlanRecord"), driver,
      "TrainingPlanRecord.sq", "selectAll", "SELECT * FROM TrainingPlanRecord", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrainingPlanRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getBytes(6),
      cursor.getString(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10)
    )
  }
  )

  /**
   * Builds one TrainingPlanRecord per row, passing every mapped value through unchanged.
   */
  public fun selectAll(): Query<TrainingPlanRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, supportedLanguages, title, banner, teaser, summary, workouts ->
    TrainingPlanRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      supportedLanguages,
      title,
      banner,
      teaser,
      summary,
      workouts
    )
  }

  /**
   * The SQL is built when the query executes, with one placeholder for each uri in the collection.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    supportedLanguages: String?,
    title: ByteArray?,
    banner: String,
    teaser: ByteArray?,
    summary: ByteArray?,
    workouts: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrainingPlanRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getBytes(6),
      cursor.getString(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10)
    )
  }

  public fun selectIn(uri: Collection<String>): Query<TrainingPlanRecord> = selectIn(uri) { uri_,
      hash, revision, published_millis, updated_millis, supportedLanguages, title, banner, teaser,
      summary, workouts ->
    TrainingPlanRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      supportedLanguages,
      title,
      banner,
      teaser,
      summary,
      workouts
    )
  }

  /**
   * Returns only the uri column, so no adapter or blob columns are read.
   */
  public fun selectAllIds(): Query<String> = Query(-1263017848, arrayOf("TrainingPlanRecord"), driver,
      "TrainingPlanRecord.sq", "selectAllIds", "SELECT uri FROM TrainingPlanRecord", { cursor ->
    cursor.getString(0)!!
  }
  )

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    supportedLanguages: String?,
    title: ByteArray?,
    banner: String,
    teaser: ByteArray?,
    summary: ByteArray?,
    workouts: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      TrainingPlanRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getBytes(6),
      cursor.getString(7)!!,
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(10)
    )
  }

  public fun selectByUri(uri: String): Query<TrainingPlanRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, supportedLanguages, title, banner, teaser,
      summary, workouts ->
    TrainingPlanRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      supportedLanguages,
      title,
      banner,
      teaser,
      summary,
      workouts
    )
  }

  /**
   * Parameter order here (uri, revision, hash, ...) differs from the SELECT column order (uri,
   * hash, revision, ...). The bind indexes follow the INSERT column list, not SELECT *.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    supportedLanguages: String?,
    title: ByteArray?,
    banner: String,
    teaser: ByteArray?,
    summary: ByteArray?,
    workouts: ByteArray?,
  ) {
    // INSERT OR REPLACE means a row that clashes on a unique key is deleted and replaced, not
    // rejected.
    driver.execute(-2069781633, """
        |INSERT OR REPLACE INTO TrainingPlanRecord(uri, revision, hash, published_millis, updated_millis, supportedLanguages,
        |    title, banner, teaser, summary,workouts)
        |    VALUES (?,?,?,?,?, ?,
        |    ?,?,?,?,?)
        """.trimMargin(), 11) {
          bindString(0, uri)
          // This is the inverse of the decode used in the selects, so a revision written here
          // reads back unchanged.
          bindLong(1, TrainingPlanRecordAdapter.revisionAdapter.encode(revision))
      bindString(2, hash)
      bindLong(3, published_millis)
      bindLong(4, updated_millis)
      // The nullable values are bound as-is, so null stores SQL NULL. This matches the nullable
      // getString and getBytes reads in the selects.
      bindString(5, supportedLanguages)
      bindBytes(6, title)
      bindString(7, banner)
      bindBytes(8, teaser)
      bindBytes(9, summary)
      bindBytes(10, workouts)
        }
    // Runs after the write so that re-running queries see the new row.
    notifyQueries(-2069781633) { emit ->
      emit("TrainingPlanRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // Deletes at most the rows whose uri equals the argument. If none match, it changes nothing,
    // but listeners are still notified.
    driver.execute(711059697, """DELETE FROM TrainingPlanRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(711059697) { emit ->
      emit("TrainingPlanRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // Builds a placeholder list sized to the collection, e.g. three uris give three placeholders
    // bound at indexes 0, 1 and 2.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the collection size, so no single
    // cached statement fits it.
    driver.execute(null, """DELETE FROM TrainingPlanRecord WHERE uri IN $uriIndexes""", uri.size) {
          uri.forEachIndexed { index, uri_ ->
        bindString(index, uri_)
      }
    }
    // A fixed id is used for notification even though the statement itself had no identifier.
    notifyQueries(568014242) { emit ->
      emit("TrainingPlanRecord")
    }
  }

  public fun deleteAll() {
    // The statement has no parameters, so no binder is passed.
    driver.execute(-1161281279, """DELETE FROM TrainingPlanRecord""", 0)
    notifyQueries(-1161281279) { emit ->
      emit("TrainingPlanRecord")
    }
  }

  /**
   * Listens on the whole table, so any write notified under "TrainingPlanRecord" invalidates this
   * query, whichever uris changed.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("TrainingPlanRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("TrainingPlanRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholders are recomputed on every execute from the collection's size at that
      // moment.
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null, """SELECT * FROM TrainingPlanRecord WHERE uri IN $uriIndexes""", mapper, uri.size) {
            uri.forEachIndexed { index, uri_ ->
          bindString(index, uri_)
        }
      }
    }

    override fun toString(): String = "TrainingPlanRecord.sq:selectIn"
  }

  /**
   * Unlike SelectInQuery, the SQL here is fixed with one placeholder, so it carries a stable
   * identifier.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("TrainingPlanRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("TrainingPlanRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(2038757444, """SELECT * FROM TrainingPlanRecord WHERE uri = ?""", mapper, 1) {
          bindString(0, uri)
        }

    override fun toString(): String = "TrainingPlanRecord.sq:selectByUri"
  }
}
