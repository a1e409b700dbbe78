/*
 * Reads and writes rows of the StructureRecord table through a SQLDelight driver, turning cursor
 * columns into typed values and typed values into bound parameters. Each select returns a Query
 * that runs its SQL only when executed; the generic overloads hand the decoded columns to a
 * caller-supplied mapper, and the plain overloads build a StructureRecord from them. Revision,
 * width and height pass through the injected adapter in both directions. Every write ends by
 * notifying the "StructureRecord" key, which is the key the select queries listen on, so live
 * queries re-run after inserts and deletes.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter supplies the Int-to-Long conversions for revision, width and height, and
 * TransacterImpl provides notifyQueries and transaction support over the same driver.
 */
class StructureRecordQueries(
  driver: SqlDriver,
  private val StructureRecordAdapter: StructureRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * SELECT * is read by position, so the table's column order must be uri, hash, revision,
   * published_millis, updated_millis, name, caption, width, height, permanent, onlyOne, levels,
   * addons, or the indexes below decode the wrong values.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    width: Int?,
    height: Int?,
    permanent: Boolean?,
    onlyOne: Boolean?,
    levels: ByteArray?,
    addons: ByteArray?,
  ) -> T): Query<T> = Query(-640165562, arrayOf("StructureRecord"), driver, "StructureRecord.sq",
      "selectAll", "SELECT * FROM StructureRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      StructureRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getLong(7)?.let { StructureRecordAdapter.widthAdapter.decode(it) },
      cursor.getLong(8)?.let { StructureRecordAdapter.heightAdapter.decode(it) },
      cursor.getBoolean(9),
      cursor.getBoolean(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * Maps each row straight into a StructureRecord with the same field order as the mapper
   * parameters.
   */
  public fun selectAll(): Query<StructureRecord> = selectAll { uri, hash, revision, published_millis, updated_millis, name, caption, width, height, permanent, onlyOne, levels, addons ->
    StructureRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      width,
      height,
      permanent,
      onlyOne,
      levels,
      addons
    )
  }

  /**
   * Returns only the uri column of every row, which avoids reading the blob columns.
   */
  public fun selectAllIds(): Query<String> = Query(-1517389934, arrayOf("StructureRecord"), driver,
      "StructureRecord.sq", "selectAllIds", "SELECT uri FROM StructureRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Uses SelectInQuery so that the placeholder list can match the collection size each time the
   * query runs; the row decoding is the same as in selectAll.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    width: Int?,
    height: Int?,
    permanent: Boolean?,
    onlyOne: Boolean?,
    levels: ByteArray?,
    addons: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      StructureRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getLong(7)?.let { StructureRecordAdapter.widthAdapter.decode(it) },
      cursor.getLong(8)?.let { StructureRecordAdapter.heightAdapter.decode(it) },
      cursor.getBoolean(9),
      cursor.getBoolean(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  /**
   * The lambda names its first parameter uri_ because uri is already the collection argument.
   */
  public fun selectIn(uri: Collection<String>): Query<StructureRecord> = selectIn(uri) { uri_, hash, revision, published_millis, updated_millis, name, caption, width, height, permanent, onlyOne, levels, addons ->
    StructureRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      width,
      height,
      permanent,
      onlyOne,
      levels,
      addons
    )
  }

  /**
   * Decodes rows as selectAll does, but only rows whose uri equals the argument.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    width: Int?,
    height: Int?,
    permanent: Boolean?,
    onlyOne: Boolean?,
    levels: ByteArray?,
    addons: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      StructureRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getLong(7)?.let { StructureRecordAdapter.widthAdapter.decode(it) },
      cursor.getLong(8)?.let { StructureRecordAdapter.heightAdapter.decode(it) },
      cursor.getBoolean(9),
      cursor.getBoolean(10),
      cursor.getBytes(11),
      cursor.getBytes(12)
    )
  }

  public fun selectByUri(uri: String): Query<StructureRecord> = selectByUri(uri) { uri_, hash, revision, published_millis, updated_millis, name, caption, width, height, permanent, onlyOne, levels, addons ->
    StructureRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      width,
      height,
      permanent,
      onlyOne,
      levels,
      addons
    )
  }

  /**
   * The parameter order, with revision before hash, follows the INSERT column list and not the
   * SELECT column order.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    width: Int?,
    height: Int?,
    permanent: Boolean?,
    onlyOne: Boolean?,
    levels: ByteArray?,
    addons: ByteArray?,
  ) {
    // Under OR REPLACE, a row that conflicts on a unique key is deleted and replaced by the new
    // values instead of making the insert fail.
    driver.execute(1970813577,
        """
        |INSERT OR REPLACE INTO StructureRecord(uri, revision, hash, published_millis, updated_millis,
        |    name, caption, width, height,
        |    permanent, onlyOne,levels, addons)
        |    VALUES (?,?,?,?,?,
        |    ?,?,?,?,
        |    ?,?,?,?)
        """.trimMargin(), 13) {
          bindString(0, uri)
          // Revision is non-null, so it is always encoded; width and height below reach the
          // adapter only when present and are bound as SQL NULL otherwise.
          bindLong(1, StructureRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, name)
          bindBytes(6, caption)
          bindLong(7, width?.let { StructureRecordAdapter.widthAdapter.encode(it) })
          bindLong(8, height?.let { StructureRecordAdapter.heightAdapter.encode(it) })
          bindBoolean(9, permanent)
          bindBoolean(10, onlyOne)
          bindBytes(11, levels)
          bindBytes(12, addons)
        }
    // Notifying the "StructureRecord" key makes every query registered on that key re-execute,
    // including the selectIn and selectByUri instances.
    notifyQueries(1970813577) { emit ->
      emit("StructureRecord")
    }
  }

  /**
   * Deletes at most the rows matching this one uri; a uri with no row changes nothing but still
   * sends the notification.
   */
  public fun deleteRecord(uri: String) {
    driver.execute(456687611, """DELETE FROM StructureRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(456687611) { emit ->
      emit("StructureRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // createArguments builds one placeholder per element, so three uris give "(?, ?, ?)" and bind
    // indexes 0, 1 and 2.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the collection size, so one cached
    // statement cannot serve every call.
    driver.execute(null, """DELETE FROM StructureRecord WHERE uri IN $uriIndexes""", uri.size) {
        uri.forEachIndexed { index, uri_ ->
          bindString(index, uri_)
        }
    }
    notifyQueries(1272414168) { emit ->
      emit("StructureRecord")
    }
  }

  public fun deleteAll() {
    // Removes every row and notifies listeners once.
    driver.execute(717100599, """DELETE FROM StructureRecord""", 0)
    notifyQueries(717100599) { emit ->
      emit("StructureRecord")
    }
  }

  /**
   * Keeps the uri collection and rebuilds the IN list on each execution, so the statement always
   * matches the collection's current size.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("StructureRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("StructureRecord", listener = listener)
    }

    /**
     * The size passed to executeQuery must equal the number of placeholders, which is why both
     * come from uri.size.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null, """SELECT * FROM StructureRecord WHERE uri IN $uriIndexes""", mapper, uri.size) {
          uri.forEachIndexed { index, uri_ ->
            bindString(index, uri_)
          }
      }
    }

    override fun toString(): String = "StructureRecord.sq:selectIn"
  }

  /**
   * Binds a single uri, so its statement text is fixed and can use a constant identifier, unlike
   * SelectInQuery.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("StructureRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("StructureRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1017489414, """SELECT * FROM StructureRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "StructureRecord.sq:selectByUri"
  }
}
