/*
 * Reads and writes rows of the NodesRecord table through a SqlDriver, with each row going through
 * its nine columns in a fixed order. Each select has a generic form that passes the cursor's
 * columns by position to a caller mapper, plus an overload whose mapper builds NodesRecord, or
 * SelectByBrandForList for the brand list. The revision column is stored as a long and converted
 * to and from Int by the adapter's revisionAdapter on every read and write. Every write calls
 * notifyQueries with the table name, and every query listens on that same name, so live queries
 * re-run after changes.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter is held for its revisionAdapter; queries and writes share the driver inherited from
 * TransacterImpl.
 */
public class NodesRecordQueries(
  driver: SqlDriver,
  private val NodesRecordAdapter: NodesRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index from SELECT *, so indexes 0 to 8 must follow the table's column
   * order. The !! means a NULL in uri, hash, revision, the two millis columns or uuid_value throws
   * instead of reaching the mapper, while brand, screenNode and nodes may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String?,
    uuid_value: String,
    screenNode: ByteArray?,
    nodes: ByteArray?,
  ) -> T): Query<T> = Query(1270931656, arrayOf("NodesRecord"), driver, "NodesRecord.sq",
      "selectAll", "SELECT * FROM NodesRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NodesRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  }

  /**
   * Default mapper that copies the nine columns into a NodesRecord in the same order.
   */
  public fun selectAll(): Query<NodesRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, brand, uuid_value, screenNode, nodes ->
    NodesRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      uuid_value,
      screenNode,
      nodes
    )
  }

  /**
   * Reads only column 0, the uri, so it avoids loading the screenNode and nodes blobs.
   */
  public fun selectAllIds(): Query<String> = Query(-2106644272, arrayOf("NodesRecord"), driver,
      "NodesRecord.sq", "selectAllIds", "SELECT uri FROM NodesRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Same column mapping as selectAll, but rows are limited to the given uris through
   * SelectInQuery.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String?,
    uuid_value: String,
    screenNode: ByteArray?,
    nodes: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NodesRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  }

  public fun selectIn(uris: Collection<String>): Query<NodesRecord> = selectIn(uris) { uri, hash,
      revision, published_millis, updated_millis, brand, uuid_value, screenNode, nodes ->
    NodesRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      uuid_value,
      screenNode,
      nodes
    )
  }

  /**
   * Matches on uri; the mapper and column handling are the same as in selectAll.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String?,
    uuid_value: String,
    screenNode: ByteArray?,
    nodes: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NodesRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  }

  /**
   * The row's uri is named uri_ so it does not shadow the uri parameter.
   */
  public fun selectByUri(uri: String): Query<NodesRecord> = selectByUri(uri) { uri_, hash, revision,
      published_millis, updated_millis, brand, uuid_value, screenNode, nodes ->
    NodesRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      uuid_value,
      screenNode,
      nodes
    )
  }

  /**
   * Filters on the uuid_value column rather than uri.
   */
  public fun <T : Any> selectByUUID(uuid: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String?,
    uuid_value: String,
    screenNode: ByteArray?,
    nodes: ByteArray?,
  ) -> T): Query<T> = SelectByUUIDQuery(uuid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NodesRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getBytes(8)
    )
  }

  public fun selectByUUID(uuid: String): Query<NodesRecord> = selectByUUID(uuid) { uri, hash,
      revision, published_millis, updated_millis, brand, uuid_value, screenNode, nodes ->
    NodesRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand,
      uuid_value,
      screenNode,
      nodes
    )
  }

  /**
   * The mapper takes eight values: nodes is not selected, and screenNode is read from index 7.
   */
  public fun <T : Any> selectByBrandForList(brand: String?, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String?,
    uuid_value: String,
    screenNode: ByteArray?,
  ) -> T): Query<T> = SelectByBrandForListQuery(brand) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      NodesRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getBytes(7)
    )
  }

  /**
   * Builds the narrower SelectByBrandForList type because the query leaves out the nodes column.
   */
  public fun selectByBrandForList(brand: String?): Query<SelectByBrandForList> =
      selectByBrandForList(brand) { uri, hash, revision, published_millis, updated_millis, brand_,
      uuid_value, screenNode ->
    SelectByBrandForList(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      brand_,
      uuid_value,
      screenNode
    )
  }

  public fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    brand: String?,
    uuid_value: String,
    screenNode: ByteArray?,
    nodes: ByteArray?,
  ) {
    // INSERT OR REPLACE makes SQLite delete any row that conflicts on a uniqueness constraint
    // before inserting, so writing an existing key replaces that row instead of failing.
    driver.execute(1381559239, """
        |INSERT OR REPLACE INTO NodesRecord(
        |    uri,hash,revision,published_millis,updated_millis,
        |    brand, uuid_value,screenNode,nodes)
        |    VALUES (
        |    ?,  ?,?,?,   ?,
        |    ?, ? ,?,?)
        """.trimMargin(), 9) {
          // Bind indexes start at 0 and follow the order of the ? placeholders, which matches the
          // column list above.
          bindString(0, uri)
          bindString(1, hash)
          // Revision is converted to a long by the adapter, the reverse of the decode done in the
          // selects.
          bindLong(2, NodesRecordAdapter.revisionAdapter.encode(revision))
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          bindString(5, brand)
          bindString(6, uuid_value)
          bindBytes(7, screenNode)
          bindBytes(8, nodes)
        }
    // Runs after the statement so listeners re-query data that already holds the new row.
    notifyQueries(1381559239) { emit ->
      emit("NodesRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // Deleting a uri that has no row changes nothing, but listeners are still notified.
    driver.execute(-132566727, """DELETE FROM NodesRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(-132566727) { emit ->
      emit("NodesRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // Builds one placeholder per uri, so the SQL text depends on the collection size.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the statement text changes with the number of uris, so there
    // is no single fixed statement to key it by.
    driver.execute(null, """DELETE FROM NodesRecord WHERE uri IN $uriIndexes""", uri.size) {
          uri.forEachIndexed { index, uri_ ->
            bindString(index, uri_)
          }
        }
    // Notifies under a fixed identifier even though the statement itself was run with null.
    notifyQueries(185398874) { emit ->
      emit("NodesRecord")
    }
  }

  public fun deleteAll() {
    // Has no bind block because the statement takes no arguments.
    driver.execute(-1666769479, """DELETE FROM NodesRecord""", 0)
    notifyQueries(-1666769479) { emit ->
      emit("NodesRecord")
    }
  }

  /**
   * Holds uris so the IN list is built at each execution, which lets one Query object re-run after
   * notifications.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table, so any notified write re-runs this query even when it does not
     * touch the given uris.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("NodesRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("NodesRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // For example, three uris give three placeholders, bound at indexes 0, 1 and 2 in the
      // collection's iteration order.
      val uriIndexes = createArguments(count = uris.size)
      return driver.executeQuery(null,
          """SELECT * FROM NodesRecord WHERE uri IN $uriIndexes""", mapper, uris.size) {
            uris.forEachIndexed { index, uri ->
              bindString(index, uri)
            }
          }
    }

    public override fun toString(): String = "NodesRecord.sq:selectIn"
  }

  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("NodesRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("NodesRecord", listener = listener)
    }

    /**
     * Binds the single uri to the one placeholder and uses a fixed identifier because the SQL text
     * never changes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1595901692, """SELECT * FROM NodesRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    public override fun toString(): String = "NodesRecord.sq:selectByUri"
  }

  private inner class SelectByUUIDQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("NodesRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("NodesRecord", listener = listener)
    }

    /**
     * A uuid_value shared by several rows would return all of them, since nothing here limits the
     * result to one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2066683893,
        """SELECT * FROM NodesRecord WHERE uuid_value = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    public override fun toString(): String = "NodesRecord.sq:selectByUUID"
  }

  private inner class SelectByBrandForListQuery<out T : Any>(
    public val brand: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("NodesRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("NodesRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // In SQL, brand = NULL is never true, so a null brand switches to IS. A null brand gives
      // WHERE brand IS NULL and matches rows with no brand, while a non-null brand gives an
      // ordinary equality test.
      val brandIsOrEquals = if (brand == null) "IS" else "="
      // The identifier is null because the text varies with the operator. Rows come back newest
      // published_millis first.
      return driver.executeQuery(null, """
          |SELECT uri,hash,revision,published_millis,updated_millis,
          |    brand, uuid_value, screenNode
          |        FROM NodesRecord WHERE brand $brandIsOrEquals ? ORDER BY published_millis DESC
          """.trimMargin(), mapper, 1) {
            bindString(0, brand)
          }
    }

    public override fun toString(): String = "NodesRecord.sq:selectByBrandForList"
  }
}
