/*
 * Generated SQLDelight data access for the SupplyRecord table: reads come back as lazy Query
 * objects, and writes run straight through the SqlDriver. Every read registers its listeners under
 * the "SupplyRecord" table key, and every write ends with notifyQueries emitting that same key, so
 * a successful insert or delete re-triggers any live query. Each read has two forms. One takes a
 * mapper lambda over the thirteen columns, and the other builds SupplyRecord rows from it. The
 * revision column is the only one converted: it is stored as a Long and goes through the injected
 * adapter in both directions.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction handling and notifyQueries from TransacterImpl; the adapter supplies the
 * revision column's Int/Long conversion used by every read and by insertRecord.
 */
public class SupplyRecordQueries(
  driver: SqlDriver,
  private val SupplyRecordAdapter: SupplyRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads cursor columns by position, so it relies on the table's declared column order: uri,
   * hash, revision, the two millis columns, then the rest as listed. Columns read with !! throw
   * NullPointerException if the stored value is null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    currencyRef: String?,
    singularName: ByteArray?,
    pluralName: ByteArray?,
    artworkRef: String,
    backgroundColor: String?,
    brand: String,
  ) -> T): Query<T> = Query(1556674692, arrayOf("SupplyRecord"), driver, "SupplyRecord.sq",
      "selectAll", "SELECT * FROM SupplyRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      SupplyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12)!!
    )
  }

  /**
   * Convenience overload that passes each column unchanged into a SupplyRecord constructor.
   */
  public fun selectAll(): Query<SupplyRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, name, caption, currencyRef, singularName, pluralName, artworkRef,
      backgroundColor, brand ->
    SupplyRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      currencyRef,
      singularName,
      pluralName,
      artworkRef,
      backgroundColor,
      brand
    )
  }

  /**
   * Maps only the first column, so each emitted value is a uri string.
   */
  public fun selectAllIds(): Query<String> = Query(2133927828, arrayOf("SupplyRecord"), driver,
      "SupplyRecord.sq", "selectAllIds", "SELECT uri FROM SupplyRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Same positional mapping as selectAll, but filtered through SelectAllForBrandQuery, which binds
   * brand when the query runs.
   */
  public fun <T : Any> selectAllForBrand(brand: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    currencyRef: String?,
    singularName: ByteArray?,
    pluralName: ByteArray?,
    artworkRef: String,
    backgroundColor: String?,
    brand: String,
  ) -> T): Query<T> = SelectAllForBrandQuery(brand) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      SupplyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12)!!
    )
  }

  /**
   * The lambda names its last parameter brand_ so it does not shadow the brand argument of the
   * method.
   */
  public fun selectAllForBrand(brand: String): Query<SupplyRecord> = selectAllForBrand(brand) { uri,
      hash, revision, published_millis, updated_millis, name, caption, currencyRef, singularName,
      pluralName, artworkRef, backgroundColor, brand_ ->
    SupplyRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      currencyRef,
      singularName,
      pluralName,
      artworkRef,
      backgroundColor,
      brand_
    )
  }

  /**
   * The uris collection is captured by SelectInQuery and expanded into one placeholder per element
   * each time the query executes.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    currencyRef: String?,
    singularName: ByteArray?,
    pluralName: ByteArray?,
    artworkRef: String,
    backgroundColor: String?,
    brand: String,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      SupplyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12)!!
    )
  }

  /**
   * Builds SupplyRecord values from the rows matched by selectIn.
   */
  public fun selectIn(uris: Collection<String>): Query<SupplyRecord> = selectIn(uris) { uri, hash,
      revision, published_millis, updated_millis, name, caption, currencyRef, singularName,
      pluralName, artworkRef, backgroundColor, brand ->
    SupplyRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      currencyRef,
      singularName,
      pluralName,
      artworkRef,
      backgroundColor,
      brand
    )
  }

  /**
   * The result holds whatever rows match the uri; callers expecting one row typically use
   * executeAsOneOrNull on the returned Query.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    currencyRef: String?,
    singularName: ByteArray?,
    pluralName: ByteArray?,
    artworkRef: String,
    backgroundColor: String?,
    brand: String,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      SupplyRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getString(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12)!!
    )
  }

  /**
   * uri_ avoids shadowing the method's own uri parameter inside the lambda.
   */
  public fun selectByUri(uri: String): Query<SupplyRecord> = selectByUri(uri) { uri_, hash, revision,
      published_millis, updated_millis, name, caption, currencyRef, singularName, pluralName,
      artworkRef, backgroundColor, brand ->
    SupplyRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      caption,
      currencyRef,
      singularName,
      pluralName,
      artworkRef,
      backgroundColor,
      brand
    )
  }

  /**
   * Parameters follow the INSERT column list, where revision comes before hash, not the SELECT *
   * order used by the readers.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    caption: ByteArray?,
    currencyRef: String?,
    singularName: ByteArray?,
    pluralName: ByteArray?,
    artworkRef: String,
    backgroundColor: String?,
    brand: String,
  ) {
    // INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a unique or primary
    // key before inserting, so calling this again with the same key overwrites rather than fails.
    driver.execute(1327164043, """
        |INSERT OR REPLACE INTO SupplyRecord(uri, revision, hash, published_millis, updated_millis,
        |name, caption, currencyRef, singularName,pluralName,
        |artworkRef, backgroundColor, brand)
        |VALUES (?, ?, ?, ?, ?,
        | ?, ?,  ?, ?,?,
        | ?, ?, ?)
        """.trimMargin(), 13) {
          bindString(0, uri)
          // Encodes the Int revision back to the Long that the readers decode.
          bindLong(1, SupplyRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindBytes(5, name)
          bindBytes(6, caption)
          bindString(7, currencyRef)
          bindBytes(8, singularName)
          bindBytes(9, pluralName)
          bindString(10, artworkRef)
          bindString(11, backgroundColor)
          bindString(12, brand)
        }
    // Listeners registered under "SupplyRecord" are told to re-execute only after the statement
    // has run.
    notifyQueries(1327164043) { emit -> emit("SupplyRecord") }
  }

  /**
   * Deletes whatever rows match the uri; no match is not an error.
   */
  public fun deleteRecord(uri: String) {
    driver.execute(-186961923, """DELETE FROM SupplyRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(-186961923) { emit -> emit("SupplyRecord") }
  }

  public fun deleteRecords(uris: Collection<String>) {
    // createArguments yields a parenthesised placeholder list sized to the collection, for example
    // "(?, ?, ?)" for three uris.
    val uriss = createArguments(count = uris.size)
    // The identifier is null because the SQL text changes with the collection size, so the
    // statement is not cached under a fixed key; bind indexes follow the collection's iteration
    // order.
    driver.execute(null, """DELETE FROM SupplyRecord WHERE uri IN $uriss""", uris.size) {
          uris.forEachIndexed { index, uri ->
            bindString(index, uri)
          }
        }
    // Notifies under a fixed identifier even though the execute call above used null.
    notifyQueries(-1500852202) { emit -> emit("SupplyRecord") }
  }

  /**
   * Runs an unfiltered DELETE, so every row is removed, and then notifies the table's listeners.
   */
  public fun deleteAll() {
    driver.execute(-1381026443, """DELETE FROM SupplyRecord""", 0)
    notifyQueries(-1381026443) { emit -> emit("SupplyRecord") }
  }

  /**
   * Query subclass that keeps the brand parameter, so every re-execution after a table change
   * binds the same value.
   */
  private inner class SelectAllForBrandQuery<out T : Any>(
    public val brand: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the driver under the table name, which ties this query to the notifyQueries calls
     * made by the write methods.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("SupplyRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("SupplyRecord", listener = listener)
    }

    /**
     * The cached statement identifier is safe to reuse because the SQL text is constant and only
     * the bound brand varies.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-245367582, """SELECT * FROM SupplyRecord WHERE brand = ?""", mapper, 1) {
      bindString(0, brand)
    }

    override fun toString(): String = "SupplyRecord.sq:selectAllForBrand"
  }

  /**
   * Holds the uri collection. Its size decides the SQL text each time the query executes.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("SupplyRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("SupplyRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholder list is rebuilt on every execute rather than once at construction; a
      // collection of two uris gives "(?, ?)".
      val uriss = createArguments(count = uris.size)
      return driver.executeQuery(null, """SELECT * FROM SupplyRecord WHERE uri IN $uriss""",
          mapper, uris.size) {
        uris.forEachIndexed { index, uri ->
          bindString(index, uri)
        }
      }
    }

    override fun toString(): String = "SupplyRecord.sq:selectIn"
  }

  /**
   * Query subclass for the single-uri lookup; like the others, it re-runs whenever a write on the
   * table calls notifyQueries.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("SupplyRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("SupplyRecord", listener = listener)
    }

    /**
     * Binds the stored uri at index 0 each time the query executes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1317052344, """SELECT * FROM SupplyRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    /**
     * The returned label names the source file and query, which helps identify the query in logs
     * and debugging.
     */
    override fun toString(): String = "SupplyRecord.sq:selectByUri"
  }
}
