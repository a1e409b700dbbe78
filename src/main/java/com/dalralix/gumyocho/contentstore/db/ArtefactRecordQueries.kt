/*
 * Reads and writes rows of the ArtefactRecord table through a SqlDriver. Each read method returns
 * a lazy Query that runs its SQL only when executed and hands each row's ten columns, by position,
 * to a caller-supplied mapper or to the ArtefactRecord constructor. Write methods execute their
 * statement at once and then notify every listener registered on the "ArtefactRecord" table, so
 * live queries over it re-run. The revision column is stored as a Long and converted to and from
 * Int through the supplied adapter on every read and insert.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * ArtefactRecordAdapter supplies revisionAdapter, the only column conversion here: encode on
 * insert, decode on every read.
 */
public class ArtefactRecordQueries(
  driver: SqlDriver,
  private val ArtefactRecordAdapter: ArtefactRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index in SELECT * order, so the mapper relies on the table's column order.
   * Every column except name, caption and artworkRef is asserted non-null with !!, so a NULL
   * stored there throws when the row is mapped.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    iconRef: String,
    brand: String,
    artworkRef: ByteArray?,
  ) -> T): Query<T> = Query(-1_161_197_563, arrayOf("ArtefactRecord"), driver, "ArtefactRecord.sq",
      "selectAll", "SELECT * FROM ArtefactRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ArtefactRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBytes(9)
    )
  }

  /**
   * Uses the column values unchanged, except revision, which the mapper overload has already
   * decoded.
   */
  public fun selectAll(): Query<ArtefactRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, name, caption, iconRef, brand, artworkRef ->
    ArtefactRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      iconRef,
      brand,
      artworkRef
    )
  }

  /**
   * The brand is kept on the query object and bound each time the query executes, not when this
   * method is called.
   */
  public fun <T : Any> selectAllForBrand(brand: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    iconRef: String,
    brand: String,
    artworkRef: ByteArray?,
  ) -> T): Query<T> = SelectAllForBrandQuery(brand) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ArtefactRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBytes(9)
    )
  }

  public fun selectAllForBrand(brand: String): Query<ArtefactRecord> = selectAllForBrand(brand) {
      // brand_ avoids shadowing the brand parameter; both hold the same value because the query
      // filters on equality.
      uri, hash, revision, published_millis, updated_millis, name, caption, iconRef, brand_, artworkRef ->
    ArtefactRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      iconRef,
      brand_,
      artworkRef
    )
  }

  /**
   * Reads only column 0, so the position here refers to uri, not to the table's first column.
   */
  public fun selectAllIds(): Query<String> = Query(-1_569_923_981, arrayOf("ArtefactRecord"),
      driver, "ArtefactRecord.sq", "selectAllIds", "SELECT uri FROM ArtefactRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * SelectInQuery builds its placeholder list from the collection each time it executes, so the
   * collection's contents at that moment decide which rows match.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    iconRef: String,
    brand: String,
    artworkRef: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ArtefactRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBytes(9)
    )
  }

  public fun selectIn(uris: Collection<String>): Query<ArtefactRecord> = selectIn(uris) { uri, hash,
      revision, published_millis, updated_millis, name, caption, iconRef, brand, artworkRef ->
    ArtefactRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      iconRef,
      brand,
      artworkRef
    )
  }

  /**
   * Matches rows whose uri equals the argument, so the result can hold any number of rows.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    iconRef: String,
    brand: String,
    artworkRef: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ArtefactRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBytes(9)
    )
  }

  /**
   * The mapper's first argument is named uri_ so it does not shadow this method's uri parameter.
   */
  public fun selectByUri(uri: String): Query<ArtefactRecord> = selectByUri(uri) { uri_, hash,
      revision, published_millis, updated_millis, name, caption, iconRef, brand, artworkRef ->
    ArtefactRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      iconRef,
      brand,
      artworkRef
    )
  }

  /**
   * The parameter order puts revision before hash, which differs from the column order used by the
   * selects. Binding follows the INSERT column list, not the select order. INSERT OR REPLACE makes
   * a row that breaks a uniqueness constraint replace the existing row instead of failing.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    iconRef: String,
    brand: String,
    artworkRef: ByteArray?,
  ) {
    driver.execute(1_918_279_530, """
        |INSERT OR REPLACE INTO ArtefactRecord(uri, revision, hash, published_millis, updated_millis, name, caption, iconRef, brand, artworkRef)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          bindString(0, uri)
          // Revision goes through the same adapter the reads use to decode it, so a stored value
          // round-trips back to the same Int.
          bindLong(1, ArtefactRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, name)
          bindBytes(6, caption)
          bindString(7, iconRef)
          bindString(8, brand)
          bindBytes(9, artworkRef)
        }
    // Emitting the table name wakes every query listening on ArtefactRecord, whatever SQL it runs.
    notifyQueries(1_918_279_530) { emit ->
      emit("ArtefactRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // A uri with no matching row deletes nothing, yet listeners are still notified below.
    driver.execute(404_153_564, """DELETE FROM ArtefactRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(404_153_564) { emit ->
      emit("ArtefactRecord")
    }
  }

  public fun deleteRecords(uris: Collection<String>) {
    // One placeholder per element, so three uris give three "?" slots, bound at indices 0, 1 and 2
    // in iteration order.
    val urisIndexes = createArguments(count = uris.size)
    // The identifier is null because the SQL text changes with the collection size, so no single
    // prepared statement can be reused.
    driver.execute(null, "DELETE FROM ArtefactRecord WHERE uri IN $urisIndexes", uris.size) {
          uris.forEachIndexed { index, uri_ ->
                  bindString(index, uri_)
              }
        }
    // Notification uses a fixed identifier even though the statement itself had none.
    notifyQueries(-356_141_289) { emit ->
      emit("ArtefactRecord")
    }
  }

  public fun deleteAll() {
    // No parameters are bound, so the binder block is omitted.
    driver.execute(196_068_598, """DELETE FROM ArtefactRecord""", 0)
    notifyQueries(196_068_598) { emit ->
      emit("ArtefactRecord")
    }
  }

  /**
   * Inner class so that it can reach the enclosing driver; its listeners are keyed on the table
   * name, the same key the write methods emit.
   */
  private inner class SelectAllForBrandQuery<out T : Any>(
    public val brand: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ArtefactRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ArtefactRecord", listener = listener)
    }

    /**
     * The fixed identifier allows the driver to reuse the prepared statement across executions.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 1_071_479_651,
      sql = """SELECT * FROM ArtefactRecord WHERE brand = ?""",
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, brand)
    }

    /**
     * The label follows the "file:query" form passed to the plain Query constructors above.
     */
    override fun toString(): String = "ArtefactRecord.sq:selectAllForBrand"
  }

  /**
   * Holds the uri collection itself, not a snapshot, and reads its size again on every execution.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ArtefactRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ArtefactRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholder string and the bind loop below both use uris, so their counts agree for
      // one execution.
      val urisIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null,
          """SELECT * FROM ArtefactRecord WHERE uri IN $urisIndexes""", mapper, uris.size) {
            uris.forEachIndexed { index, uri_ ->
                    bindString(index, uri_)
                }
          }
    }

    override fun toString(): String = "ArtefactRecord.sq:selectIn"
  }

  /**
   * Same listener wiring as the other inner queries; only the WHERE clause and the bound value
   * differ.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ArtefactRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ArtefactRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 781_931_257,
      sql = """SELECT * FROM ArtefactRecord WHERE uri = ?""",
      mapper = mapper,
      parameters = 1
    ) {
      // Binds the uri captured when selectByUri was called.
      bindString(0, uri)
    }

    override fun toString(): String = "ArtefactRecord.sq:selectByUri"
  }
}
