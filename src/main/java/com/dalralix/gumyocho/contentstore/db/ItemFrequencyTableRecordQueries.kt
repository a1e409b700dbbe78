/*
 * Reads, writes and deletes rows of the ItemFrequencyTableRecord table through a SqlDriver,
 * turning each cursor row into caller-chosen values or into ItemFrequencyTableRecord objects. Read
 * methods return Query objects that run their SQL only when executed. Each query listens on the
 * table name, and each write method emits that same name after running, so live queries re-run
 * after any insert or delete made through this class. The revision column is stored as a Long and
 * converted to and from Int by the adapter this class is given.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class ItemFrequencyTableRecordQueries(
  driver: SqlDriver,
  internal val ItemFrequencyTableRecordAdapter: ItemFrequencyTableRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * The cursor indexes 0 to 6 assume SELECT * returns columns in the order uri, hash, revision,
   * published_millis, updated_millis, name, supplyFrequencies. The first six columns are asserted
   * non-null with !!, so a NULL there throws. Only supplyFrequencies may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: String,
    supplyFrequencies: ByteArray?,
  ) -> T): Query<T> = Query(979484782, arrayOf("ItemFrequencyTableRecord"), driver,
      "ItemFrequencyTableRecord.sq", "selectAll", """
          |SELECT * FROM ItemFrequencyTableRecord
          """.trimMargin()) { cursor -> 
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ItemFrequencyTableRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6)
    )
  }

  public fun selectAll(): Query<ItemFrequencyTableRecord> = selectAll() { uri, hash, revision, published_millis, updated_millis, name, supplyFrequencies ->
    ItemFrequencyTableRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      supplyFrequencies
    )
  }

  /**
   * Returns only the first column, uri, without reading any other column or calling the adapter.
   */
  public fun selectAllIds(): Query<String> = Query(-176595094, arrayOf("ItemFrequencyTableRecord"),
      driver, "ItemFrequencyTableRecord.sq", "selectAllIds", """
      |SELECT uri FROM ItemFrequencyTableRecord
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The collection is captured by SelectInQuery, and its size sets how many placeholders the SQL
   * gets each time the query runs.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: String,
    supplyFrequencies: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ItemFrequencyTableRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6)
    )
  }

  public fun selectIn(uri: Collection<String>): Query<ItemFrequencyTableRecord> = selectIn(uri) {
      uri_, hash, revision, published_millis, updated_millis, name, supplyFrequencies ->
    ItemFrequencyTableRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      supplyFrequencies
    )
  }

  /**
   * Yields at most the rows whose uri equals the argument. Callers decide whether to expect one
   * row or a list.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: String,
    supplyFrequencies: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ItemFrequencyTableRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6)
    )
  }

  public fun selectByUri(uri: String): Query<ItemFrequencyTableRecord> = selectByUri(uri) {
      uri_, hash, revision, published_millis, updated_millis, name, supplyFrequencies ->
    ItemFrequencyTableRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      supplyFrequencies
    )
  }

  /**
   * The parameter order (revision before hash) differs from the order the selects read columns,
   * but each value is bound by the column list in the INSERT, so the order is consistent.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: String,
    supplyFrequencies: ByteArray?,
  ) {
    // INSERT OR REPLACE deletes an existing row that would break a uniqueness constraint and
    // inserts the new one, so a repeated key overwrites the row instead of failing.
    driver.execute(-983358879, """
        |INSERT OR REPLACE INTO ItemFrequencyTableRecord(uri, revision, hash, published_millis, updated_millis, name, supplyFrequencies)
        |VALUES (?,?,?,?,?,?,?)
        """.trimMargin(), 7) {
          bindString(0, uri)
          bindLong(1, ItemFrequencyTableRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindString(5, name)
          bindBytes(6, supplyFrequencies)
        }
    // Emitting the table name tells listeners of every query on this table, including the selectIn
    // and selectByUri queries, to re-run.
    notifyQueries(-983358879) { emit ->
      emit("ItemFrequencyTableRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    driver.execute(1797482451, """DELETE FROM ItemFrequencyTableRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(1797482451) { emit ->
      emit("ItemFrequencyTableRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // createArguments builds one placeholder per element. For example, three uris give (?,?,?),
    // bound below at indexes 0, 1 and 2.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the collection size, so one cached
    // statement could not serve every call.
    driver.execute(null,
        """DELETE FROM ItemFrequencyTableRecord WHERE uri IN $uriIndexes""", uri.size) {
          uri.forEachIndexed { index, uri_ ->
                  bindString(index, uri_)
                }
        }
    notifyQueries(-112618752) { emit ->
      emit("ItemFrequencyTableRecord")
    }
  }

  public fun deleteAll() {
    driver.execute(-1958216353, """DELETE FROM ItemFrequencyTableRecord""", 0)
    notifyQueries(-1958216353) { emit ->
      emit("ItemFrequencyTableRecord")
    }
  }

  /**
   * Builds its SQL on each execute rather than once, since the placeholder count comes from the
   * captured collection.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table rather than on the chosen uris, so a change to any row triggers a
     * re-run.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ItemFrequencyTableRecord", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ItemFrequencyTableRecord", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uri.size)
      return driver.executeQuery(null,
          """SELECT * FROM ItemFrequencyTableRecord WHERE uri IN $uriIndexes""", mapper, uri.size)
          {
            uri.forEachIndexed { index, uri_ ->
                    bindString(index, uri_)
                  }
          }
    }

    public override fun toString(): String = "ItemFrequencyTableRecord.sq:selectIn"
  }

  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ItemFrequencyTableRecord", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ItemFrequencyTableRecord", listener = listener)
    }

    /**
     * Unlike selectIn, this SQL text is fixed, so it carries a constant identifier and only the
     * single uri is bound.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(688330018, """SELECT * FROM ItemFrequencyTableRecord WHERE uri = ?""",
        mapper, 1) {
      bindString(0, uri)
    }

    public override fun toString(): String = "ItemFrequencyTableRecord.sq:selectByUri"
  }
}
