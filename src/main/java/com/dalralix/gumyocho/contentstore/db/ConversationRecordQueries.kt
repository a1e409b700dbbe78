/*
 * Reads and writes rows of the ConversationRecord table through a SQLDelight driver. Each read
 * returns a Query that maps cursor columns by position, either into a caller-supplied mapper or
 * into a ConversationRecord. The revision column is stored as a Long and converted through the
 * adapter's revisionAdapter, decoded on read and encoded on write. Every write runs its statement
 * and then calls notifyQueries with the table name "ConversationRecord". Every query registers its
 * listeners under that same name, so a write made here prompts live queries to re-run.
 * Transactions come from TransacterImpl.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class ConversationRecordQueries(
  driver: SqlDriver,
  private val ConversationRecordAdapter: ConversationRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 6 follow the table's column order returned by SELECT *. The !! on uri,
   * hash, revision and both timestamps throws if one of those columns holds NULL, while name and
   * scripts may come back null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: String?,
    scripts: ByteArray?,
  ) -> T): Query<T> = Query(-1651837264, arrayOf("ConversationRecord"), driver, "ConversationRecord.sq",
      "selectAll", "SELECT * FROM ConversationRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ConversationRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getBytes(6)
    )
  }

  /**
   * Maps each row positionally into ConversationRecord, so its constructor order has to match the
   * mapper's parameter order.
   */
  public fun selectAll(): Query<ConversationRecord> = selectAll { uri, hash, revision,
      published_millis, updated_millis, name, scripts ->
    ConversationRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      scripts
    )
  }

  /**
   * Reads only the uri column, so the single cursor index is 0.
   */
  public fun selectAllIds(): Query<String> = Query(1851419112, arrayOf("ConversationRecord"),
      driver, "ConversationRecord.sq", "selectAllIds", "SELECT uri FROM ConversationRecord") {
        cursor ->
    cursor.getString(0)!!
  }

  /**
   * The IN list is built when the query executes rather than here, so the statement always has as
   * many placeholders as the collection has elements.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: String?,
    scripts: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ConversationRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getBytes(6)
    )
  }

  public fun selectIn(uri: Collection<String>): Query<ConversationRecord> = selectIn(uri) { uri_,
      hash, revision, published_millis, updated_millis, name, scripts ->
    ConversationRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      scripts
    )
  }

  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: String?,
    scripts: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ConversationRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getBytes(6)
    )
  }

  public fun selectByUri(uri: String): Query<ConversationRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, name, scripts ->
    ConversationRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      scripts
    )
  }

  /**
   * Parameters are bound in the column-list order of the INSERT, where revision comes before hash.
   * This differs from the SELECT order used by the readers. With OR REPLACE, a row that conflicts
   * on a unique or primary key is deleted and replaced rather than raising an error.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: String?,
    scripts: ByteArray?,
  ) {
    driver.execute(1044655327, """
        |INSERT OR REPLACE INTO ConversationRecord(uri, revision, hash, published_millis, updated_millis,
        |    name, scripts)
        |    VALUES (?, ?, ?, ?, ?,
        |                ?, ?)
        """.trimMargin(), 7) {
          bindString(0, uri)
          // Encodes through the same adapter that the readers use to decode, so a value
          // round-trips.
          bindLong(1, ConversationRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindString(5, name)
          bindBytes(6, scripts)
        }
    notifyQueries(1044655327) { emit ->
      emit("ConversationRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    driver.execute(-469470639, """DELETE FROM ConversationRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(-469470639) { emit ->
      emit("ConversationRecord")
    }
  }

  /**
   * The placeholder count equals uri.size, so a list of three uris gives three bound parameters at
   * indexes 0, 1 and 2.
   */
  public fun deleteRecords(uri: Collection<String>) {
    val s = createArguments(count = uri.size)
    // Passes no identifier because the SQL text changes with the number of uris, so one cached
    // statement cannot serve every size.
    driver.execute(null, """DELETE FROM ConversationRecord WHERE uri IN $s""", uri.size) {
          uri.forEachIndexed { index, uri_ ->
          bindString(index, uri_)
        }
        }
    notifyQueries(-1668687806) { emit ->
      emit("ConversationRecord")
    }
  }

  public fun deleteAll() {
    // Has no parameters, so the statement runs with a count of 0 and no binder.
    driver.execute(-294571103, """DELETE FROM ConversationRecord""", 0)
    notifyQueries(-294571103) { emit ->
      emit("ConversationRecord")
    }
  }

  /**
   * Keeps the caller's collection and rebuilds the statement on each execute, so a re-run after a
   * notification reads the table's current rows.
   */
  private inner class SelectInQuery<out T : Any>(
    val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ConversationRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ConversationRecord", listener = listener)
    }

    /**
     * The null identifier has the same cause as in deleteRecords: the statement text varies with
     * the size of the collection.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val s = createArguments(count = uri.size)
      return driver.executeQuery(null, """SELECT * FROM ConversationRecord WHERE uri IN $s""", mapper, uri.size) {
          uri.forEachIndexed { index, uri_ ->
          bindString(index, uri_)
        }
        }
    }

    override fun toString(): String = "ConversationRecord.sq:selectIn"
  }

  /**
   * Uses fixed SQL with a single bound uri, so unlike SelectInQuery it can pass a stable
   * identifier to the driver.
   */
  private inner class SelectByUriQuery<out T : Any>(
    val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ConversationRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ConversationRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1723581156, """SELECT * FROM ConversationRecord WHERE uri = ?""",
        mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "ConversationRecord.sq:selectByUri"
  }
}
