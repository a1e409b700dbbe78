/*
 * Reads, writes and deletes rows of the ChaseRecord table through a SqlDriver. It converts column
 * values with the adapters in ChaseRecord.Adapter for revision and the two supply penalties. Each
 * select returns a Query that runs its SQL only when executed and listens on the "ChaseRecord"
 * table, and each insert or delete calls notifyQueries for that table, so listening queries re-run
 * after writes. Generic selects pass the nineteen column values to a caller's mapper, and the
 * plain overloads use that mapper to build ChaseRecord. Statements with fixed SQL text carry an
 * integer identifier, while those whose text depends on a collection's size pass null.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Every read and write here uses this one adapter instance, so encode and decode must be inverses
 * for revision and both penalties, or a stored row reads back with different values.
 */
public class ChaseRecordQueries(
  driver: SqlDriver,
  private val ChaseRecordAdapter: ChaseRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * The cursor reads columns 0 to 18 by position from SELECT *, so each must be the ChaseRecord
   * table's column of its parameter: the table holds audioBed (10) before audioStart (11). A NULL
   * in any column read with !! throws.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: ByteArray?,
    ttsStart: ByteArray?,
    ttsFailure: ByteArray?,
    ttsSuccess: ByteArray?,
    audioStart: ByteArray?,
    audioFailure: ByteArray?,
    audioSuccess: ByteArray?,
    audioBed: ByteArray?,
    labelSuccess: ByteArray?,
    labelFailure: ByteArray?,
    dangerLevels: ByteArray?,
    supplyPenaltyMin: Int?,
    supplyPenaltyMax: Int?,
  ) -> T): Query<T> = Query(-498659221, arrayOf("ChaseRecord"), driver, "ChaseRecord.sq", "selectAll",
      "SELECT * FROM ChaseRecord") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ChaseRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getBytes(10),
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getLong(17)?.let { ChaseRecordAdapter.supplyPenaltyMinAdapter.decode(it) },
      cursor.getLong(18)?.let { ChaseRecordAdapter.supplyPenaltyMaxAdapter.decode(it) }
    )
  }

  /**
   * Builds ChaseRecord rows directly, with the arguments in the order of its properties, where
   * audioBed comes before audioStart as in the table.
   */
  public fun selectAll(): Query<ChaseRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, icon, title, ttsStart, ttsFailure, ttsSuccess, audioStart, audioFailure,
      audioSuccess, audioBed, labelSuccess, labelFailure, dangerLevels, supplyPenaltyMin,
      supplyPenaltyMax ->
    ChaseRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      icon,
      title,
      ttsStart,
      ttsFailure,
      ttsSuccess,
      audioBed,
      audioStart,
      audioFailure,
      audioSuccess,
      labelSuccess,
      labelFailure,
      dangerLevels,
      supplyPenaltyMin,
      supplyPenaltyMax
    )
  }

  /**
   * Reads only column 0; a NULL uri would throw at the !!.
   */
  public fun selectAllIds(): Query<String> = Query(735097421, arrayOf("ChaseRecord"), driver,
      "ChaseRecord.sq", "selectAllIds", "SELECT uri FROM ChaseRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Reads the same positions as selectAll, taking audioBed from column 10 and the three other
   * audio columns from 11 to 13, but only for rows whose uri is in the collection.
   */
  public fun <T : Any> selectIn(uris: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: ByteArray?,
    ttsStart: ByteArray?,
    ttsFailure: ByteArray?,
    ttsSuccess: ByteArray?,
    audioStart: ByteArray?,
    audioFailure: ByteArray?,
    audioSuccess: ByteArray?,
    audioBed: ByteArray?,
    labelSuccess: ByteArray?,
    labelFailure: ByteArray?,
    dangerLevels: ByteArray?,
    supplyPenaltyMin: Int?,
    supplyPenaltyMax: Int?,
  ) -> T): Query<T> = SelectInQuery(uris) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ChaseRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getBytes(10),
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getLong(17)?.let { ChaseRecordAdapter.supplyPenaltyMinAdapter.decode(it) },
      cursor.getLong(18)?.let { ChaseRecordAdapter.supplyPenaltyMaxAdapter.decode(it) }
    )
  }

  /**
   * Applies the same argument-to-property reordering as selectAll(), so audioBed comes before
   * audioStart in the ChaseRecord call.
   */
  public fun selectIn(uris: Collection<String>): Query<ChaseRecord> = selectIn(uris) { uri, hash,
      revision, published_millis, updated_millis, icon, title, ttsStart, ttsFailure, ttsSuccess,
      audioStart, audioFailure, audioSuccess, audioBed, labelSuccess, labelFailure, dangerLevels,
      supplyPenaltyMin, supplyPenaltyMax ->
    ChaseRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      icon,
      title,
      ttsStart,
      ttsFailure,
      ttsSuccess,
      audioBed,
      audioStart,
      audioFailure,
      audioSuccess,
      labelSuccess,
      labelFailure,
      dangerLevels,
      supplyPenaltyMin,
      supplyPenaltyMax
    )
  }

  /**
   * Uses the same column mapping as selectAll, limited to rows whose uri equals the argument; if
   * none match, the Query yields no rows.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: ByteArray?,
    ttsStart: ByteArray?,
    ttsFailure: ByteArray?,
    ttsSuccess: ByteArray?,
    audioStart: ByteArray?,
    audioFailure: ByteArray?,
    audioSuccess: ByteArray?,
    audioBed: ByteArray?,
    labelSuccess: ByteArray?,
    labelFailure: ByteArray?,
    dangerLevels: ByteArray?,
    supplyPenaltyMin: Int?,
    supplyPenaltyMax: Int?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      ChaseRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getBytes(9),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getBytes(10),
      cursor.getBytes(14),
      cursor.getBytes(15),
      cursor.getBytes(16),
      cursor.getLong(17)?.let { ChaseRecordAdapter.supplyPenaltyMinAdapter.decode(it) },
      cursor.getLong(18)?.let { ChaseRecordAdapter.supplyPenaltyMaxAdapter.decode(it) }
    )
  }

  /**
   * The lambda names its first parameter uri_ so it does not shadow the function's uri argument.
   */
  public fun selectByUri(uri: String): Query<ChaseRecord> = selectByUri(uri) { uri_, hash, revision,
      published_millis, updated_millis, icon, title, ttsStart, ttsFailure, ttsSuccess, audioStart,
      audioFailure, audioSuccess, audioBed, labelSuccess, labelFailure, dangerLevels,
      supplyPenaltyMin, supplyPenaltyMax ->
    ChaseRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      icon,
      title,
      ttsStart,
      ttsFailure,
      ttsSuccess,
      audioBed,
      audioStart,
      audioFailure,
      audioSuccess,
      labelSuccess,
      labelFailure,
      dangerLevels,
      supplyPenaltyMin,
      supplyPenaltyMax
    )
  }

  /**
   * Encodes revision and the penalties with the adapters before binding, the reverse of the
   * decoding the selects do.
   */
  public fun insertRecord(
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    icon: String,
    title: ByteArray?,
    ttsStart: ByteArray?,
    ttsFailure: ByteArray?,
    ttsSuccess: ByteArray?,
    audioStart: ByteArray?,
    audioFailure: ByteArray?,
    audioSuccess: ByteArray?,
    audioBed: ByteArray?,
    labelSuccess: ByteArray?,
    labelFailure: ByteArray?,
    dangerLevels: ByteArray?,
    supplyPenaltyMin: Int?,
    supplyPenaltyMax: Int?,
  ) {
    // With INSERT OR REPLACE, a row that conflicts on a UNIQUE or PRIMARY KEY constraint is
    // removed and this one is inserted, so two calls with the same key leave one row holding the
    // latest values.
    driver.execute(-71666364,
        """
    |INSERT OR REPLACE INTO ChaseRecord(
    |    uri,hash,revision,published_millis, updated_millis,
    |    icon, title,
    |    ttsStart,ttsFailure,ttsSuccess,
    |    audioStart,audioFailure, audioSuccess, audioBed,
    |    labelSuccess,labelFailure,
    |    dangerLevels,
    |    supplyPenaltyMin, supplyPenaltyMax
    |    )
    |VALUES (
    |    ?,  ?,?,?,?,
    |    ?, ?,
    |    ?,?,?,
    |    ?,?,?, ?,
    |    ?,?,
    |    ?,
    |    ?,?
    |    )
    """.trimMargin(), 19) {
      // Bind indexes follow the INSERT's column list, not the table order: here audioStart is 10
      // and audioBed is 13, whereas the selects read audioBed from column 10. Changing either list
      // means changing these indexes to match.
      bindString(0, uri)
      bindString(1, hash)
      bindLong(2, ChaseRecordAdapter.revisionAdapter.encode(revision))
      bindLong(3, published_millis)
      bindLong(4, updated_millis)
      bindString(5, icon)
      bindBytes(6, title)
      bindBytes(7, ttsStart)
      bindBytes(8, ttsFailure)
      bindBytes(9, ttsSuccess)
      bindBytes(10, audioStart)
      bindBytes(11, audioFailure)
      bindBytes(12, audioSuccess)
      bindBytes(13, audioBed)
      bindBytes(14, labelSuccess)
      bindBytes(15, labelFailure)
      bindBytes(16, dangerLevels)
      // A null penalty skips the adapter and binds SQL NULL; the next line does the same for the
      // maximum.
      bindLong(17, supplyPenaltyMin?.let { ChaseRecordAdapter.supplyPenaltyMinAdapter.encode(it) })
      bindLong(18, supplyPenaltyMax?.let { ChaseRecordAdapter.supplyPenaltyMaxAdapter.encode(it) })
    }
    // Notifies listeners of "ChaseRecord", which include every SelectInQuery and SelectByUriQuery;
    // inside a transaction, SQLDelight holds the notification until the transaction ends.
    notifyQueries(-71666364) { emit ->
      emit("ChaseRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // A uri with no matching row deletes nothing.
    driver.execute(-1585792330, """DELETE FROM ChaseRecord WHERE uri = ?""", 1) {
      bindString(0, uri)
    }
    // Listeners are notified on every call, whether or not a row was removed.
    notifyQueries(-1585792330) { emit ->
      emit("ChaseRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // createArguments yields one placeholder per element; for example, three uris give (?, ?, ?),
    // bound at indexes 0 to 2 below.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text changes with the collection size, so the driver
    // does not cache this statement.
    driver.execute(null, """DELETE FROM ChaseRecord WHERE uri IN $uriIndexes""", uri.size) {
            uri.forEachIndexed { index, uri_ ->
      bindString(index, uri_)
    }}
    // Listeners are notified on every call, whatever the size of the collection.
    notifyQueries(-1914921859) { emit ->
      emit("ChaseRecord")
    }
  }

  public fun deleteAll() {
    // The statement takes no parameters, so no binder lambda is passed.
    driver.execute(858606940, """DELETE FROM ChaseRecord""", 0)
    // Every live ChaseRecord query re-runs after this call and then finds no rows.
    notifyQueries(858606940) { emit ->
      emit("ChaseRecord")
    }
  }

  /**
   * Backs selectIn. It keeps the uris collection and rebuilds the IN list from it each time the
   * query executes.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uris: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on the table name ties re-execution to the notifyQueries calls in the insert and
     * delete methods.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ChaseRecord", listener = listener)
    }

    /**
     * Must use the same table name as addListener, or the listener stays registered with the
     * driver.
     */
    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ChaseRecord", listener = listener)
    }

    /**
     * The placeholders are recomputed on every execute, so the size of uris at execution time
     * decides the SQL.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val uriIndexes = createArguments(count = uris.size)
      // The identifier is null here for the same reason as in deleteRecords.
      return driver.executeQuery(null,
          """SELECT * FROM ChaseRecord WHERE uri IN $uriIndexes""", mapper, uris.size) {
        // Indexes run from 0 in the collection's iteration order, matching the placeholders built
        // above.
        uris.forEachIndexed { index, uri ->
          bindString(index, uri)
        }
      }
    }

    /**
     * Returns the query file and label, which appear when the Query is printed.
     */
    public override fun toString(): String = "ChaseRecord.sq:selectIn"
  }

  /**
   * Backs selectByUri and stays bound to one uri for its whole life.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table, so a write to any row makes this query re-run, not only a write
     * to its own uri.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ChaseRecord", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ChaseRecord", listener = listener)
    }

    /**
     * The SQL is fixed with one parameter, so an identifier lets the driver reuse the prepared
     * statement.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1826118111, """SELECT * FROM ChaseRecord WHERE uri = ?""", mapper, 1) {
      // The single uri is bound at index 0 each time the query executes.
      bindString(0, uri)
    }

    /**
     * Same naming scheme as SelectInQuery, with the selectByUri label.
     */
    public override fun toString(): String = "ChaseRecord.sq:selectByUri"
  }
}
