/*
 * Reads and writes rows of the RaceRecord table through an SqlDriver and exposes the reads as
 * reactive Query objects. Each read either returns a RaceRecord or passes the 21 columns, by
 * position, to a caller-supplied mapper. Writes run a statement and then call notifyQueries with
 * the "RaceRecord" table name. Any Query that registered a listener on that table is then told to
 * re-run, so observers see inserts and deletes without polling. The revision column is the only
 * value that goes through the injected adapter, encoded to a Long on write and decoded back to an
 * Int on read.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The raceRecordAdapter supplies the revisionAdapter used for column 2. The driver, inherited from
 * TransacterImpl, runs every statement and holds the listener registrations the queries depend on.
 */
public class RaceRecordQueries(
  driver: SqlDriver,
  private val raceRecordAdapter: RaceRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Rows come back newest first by start_millis. The mapper reads columns by index from SELECT *,
   * so indexes 0 to 20 must match the table's real column order. Columns read with !! must be
   * non-null in the table, or reading a row throws.
   */
  public fun <T : Any> selectAll(mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    brand: String,
    parts: ByteArray?,
    entitlements: String?,
    banner: String,
    edition: ByteArray?,
    tagline: ByteArray?,
    headline: ByteArray?,
    description: ByteArray?,
    start_millis: Long,
    finish_millis: Long,
    launch_epoch_days: Long,
    epilogue_millis: Long,
    trailier: String?,
    trailerThumbnail: String?,
    storyExtras: ByteArray?,
  ) -> T): Query<T> = Query(1_564_489_378, arrayOf("RaceRecord"), driver, "RaceRecord.sq",
      "selectAll", "SELECT * FROM RaceRecord ORDER BY start_millis DESC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      raceRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getString(18),
      cursor.getString(19),
      cursor.getBytes(20)
    )
  }

  /**
   * Builds a RaceRecord by passing each column straight through in the same order, so only the
   * generic overload needs changing if a column moves.
   */
  public fun selectAll(): Query<RaceRecord> = selectAll { uri, hash, revision, published_millis,
      updated_millis, name, brand, parts, entitlements, banner, edition, tagline, headline,
      description, start_millis, finish_millis, launch_epoch_days, epilogue_millis, trailier,
      trailerThumbnail, storyExtras ->
    RaceRecord(
      uri,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      brand,
      parts,
      entitlements,
      banner,
      edition,
      tagline,
      headline,
      description,
      start_millis,
      finish_millis,
      launch_epoch_days,
      epilogue_millis,
      trailier,
      trailerThumbnail,
      storyExtras
    )
  }

  /**
   * Returns just the uri column in whatever order the database yields, since no ORDER BY is given.
   */
  public fun selectAllIds(): Query<String> = Query(-1_281_962_826, arrayOf("RaceRecord"), driver,
      "RaceRecord.sq", "selectAllIds", "SELECT uri FROM RaceRecord") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Maps columns exactly like selectAll, but the rows are limited to the given uris and come back
   * with no defined order.
   */
  public fun <T : Any> selectIn(uri: Collection<String>, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    brand: String,
    parts: ByteArray?,
    entitlements: String?,
    banner: String,
    edition: ByteArray?,
    tagline: ByteArray?,
    headline: ByteArray?,
    description: ByteArray?,
    start_millis: Long,
    finish_millis: Long,
    launch_epoch_days: Long,
    epilogue_millis: Long,
    trailier: String?,
    trailerThumbnail: String?,
    storyExtras: ByteArray?,
  ) -> T): Query<T> = SelectInQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      raceRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getString(18),
      cursor.getString(19),
      cursor.getBytes(20)
    )
  }

  /**
   * The lambda names its first value uri_ so it does not shadow the uri collection parameter.
   */
  public fun selectIn(uri: Collection<String>): Query<RaceRecord> = selectIn(uri) { uri_,
      hash, revision, published_millis, updated_millis, name, brand, parts, entitlements, banner,
      edition, tagline, headline, description, start_millis, finish_millis, launch_epoch_days,
      epilogue_millis, trailier, trailerThumbnail, storyExtras ->
    RaceRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      brand,
      parts,
      entitlements,
      banner,
      edition,
      tagline,
      headline,
      description,
      start_millis,
      finish_millis,
      launch_epoch_days,
      epilogue_millis,
      trailier,
      trailerThumbnail,
      storyExtras
    )
  }

  /**
   * Yields at most the rows whose uri equals the argument, mapped with the same positional layout
   * as selectAll.
   */
  public fun <T : Any> selectByUri(uri: String, mapper: (
    uri: String,
    hash: String,
    revision: Int,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    brand: String,
    parts: ByteArray?,
    entitlements: String?,
    banner: String,
    edition: ByteArray?,
    tagline: ByteArray?,
    headline: ByteArray?,
    description: ByteArray?,
    start_millis: Long,
    finish_millis: Long,
    launch_epoch_days: Long,
    epilogue_millis: Long,
    trailier: String?,
    trailerThumbnail: String?,
    storyExtras: ByteArray?,
  ) -> T): Query<T> = SelectByUriQuery(uri) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      raceRecordAdapter.revisionAdapter.decode(cursor.getLong(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getString(6)!!,
      cursor.getBytes(7),
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getBytes(12),
      cursor.getBytes(13),
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getString(18),
      cursor.getString(19),
      cursor.getBytes(20)
    )
  }

  public fun selectByUri(uri: String): Query<RaceRecord> = selectByUri(uri) { uri_, hash, revision,
      published_millis, updated_millis, name, brand, parts, entitlements, banner, edition, tagline,
      headline, description, start_millis, finish_millis, launch_epoch_days, epilogue_millis,
      trailier, trailerThumbnail, storyExtras ->
    RaceRecord(
      uri_,
      hash,
      revision,
      published_millis,
      updated_millis,
      name,
      brand,
      parts,
      entitlements,
      banner,
      edition,
      tagline,
      headline,
      description,
      start_millis,
      finish_millis,
      launch_epoch_days,
      epilogue_millis,
      trailier,
      trailerThumbnail,
      storyExtras
    )
  }

  /**
   * Parameter order puts revision before hash, while the select mappers receive hash before
   * revision. Callers must match by name or position with care.
   */
  public fun insertRecord(
    uri: String,
    revision: Int,
    hash: String,
    published_millis: Long,
    updated_millis: Long,
    name: ByteArray?,
    brand: String,
    parts: ByteArray?,
    entitlements: String?,
    banner: String,
    edition: ByteArray?,
    tagline: ByteArray?,
    headline: ByteArray?,
    description: ByteArray?,
    start_millis: Long,
    finish_millis: Long,
    launch_epoch_days: Long,
    epilogue_millis: Long,
    trailier: String?,
    trailerThumbnail: String?,
    storyExtras: ByteArray?,
  ) {
    // INSERT OR REPLACE makes SQLite delete any existing row that clashes on a unique or primary
    // key before inserting. A re-insert of the same record therefore overwrites it rather than
    // failing. The 21 tells the driver how many parameters to expect.
    driver.execute(-2_088_726_611, """
        |INSERT OR REPLACE INTO RaceRecord(uri, revision, hash, published_millis, updated_millis,
        |    name, brand, parts, entitlements, banner,
        |    edition,   tagline, headline, description,
        |    start_millis, finish_millis, launch_epoch_days, epilogue_millis,
        |    trailier, trailerThumbnail, storyExtras)
        |    VALUES (?, ?, ?, ?, ?,
        |                ?, ?, ?, ?, ?,
        |                ?,   ?, ?, ?,
        |                ?,?, ?, ?,
        |                ?, ?, ?)
        """.trimMargin(), 21) {
          // Bind indexes follow the INSERT column list, not the SELECT * order. Here revision is
          // index 1 and hash is index 2, the reverse of their cursor positions.
          bindString(0, uri)
          // The Int revision is turned into the stored Long by the same adapter whose decode is
          // used when reading.
          bindLong(1, raceRecordAdapter.revisionAdapter.encode(revision))
          bindString(2, hash)
          bindLong(3, published_millis)
          bindLong(4, updated_millis)
          // bindBytes and bindString accept null for the nullable columns, so absent values are
          // stored as SQL NULL.
          bindBytes(5, name)
          bindString(6, brand)
          bindBytes(7, parts)
          bindString(8, entitlements)
          bindString(9, banner)
          bindBytes(10, edition)
          bindBytes(11, tagline)
          bindBytes(12, headline)
          bindBytes(13, description)
          bindLong(14, start_millis)
          bindLong(15, finish_millis)
          bindLong(16, launch_epoch_days)
          bindLong(17, epilogue_millis)
          bindString(18, trailier)
          bindString(19, trailerThumbnail)
          bindBytes(20, storyExtras)
        }
    // Using the statement's identifier and emitting "RaceRecord" wakes every listener registered
    // on that table. Skipping this step would leave live queries showing stale rows.
    notifyQueries(-2_088_726_611) { emit ->
      emit("RaceRecord")
    }
  }

  public fun deleteRecord(uri: String) {
    // Removes at most the rows with this exact uri. If none match, the statement changes nothing,
    // but listeners are still notified.
    driver.execute(692_114_719, """DELETE FROM RaceRecord WHERE uri = ?""", 1) {
          bindString(0, uri)
        }
    notifyQueries(692_114_719) { emit ->
      emit("RaceRecord")
    }
  }

  public fun deleteRecords(uri: Collection<String>) {
    // For example, three uris give a parenthesised list of three placeholders, so the SQL text
    // changes with the collection's size.
    val uriIndexes = createArguments(count = uri.size)
    // The identifier is null because the SQL text varies with the argument count, so the driver
    // gets no fixed key for caching this statement.
    driver.execute(null, """DELETE FROM RaceRecord WHERE uri IN $uriIndexes""", uri.size) {
          // Binds each uri at its iteration index, so placeholder i receives the i-th element of
          // the collection.
          uri.forEachIndexed { index, uri_ ->
            bindString(index, uri_)
          }
        }
    // Notification still uses a fixed identifier even though the execute call had none. All
    // RaceRecord listeners are woken either way.
    notifyQueries(-19_280_076) { emit ->
      emit("RaceRecord")
    }
  }

  public fun deleteAll() {
    // Takes no parameters, so the binder is null. The table itself is kept; only its rows are
    // removed.
    driver.execute(-1_373_211_757, """DELETE FROM RaceRecord""", 0, null)
    notifyQueries(-1_373_211_757) { emit ->
      emit("RaceRecord")
    }
  }

  /**
   * Carries the uri so each execute call can bind it again. Re-running after a notification
   * therefore uses the same filter.
   */
  private inner class SelectByUriQuery<out T : Any>(
    public val uri: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole RaceRecord table, so any write to that table triggers a re-run, not
     * just writes touching this uri.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RaceRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RaceRecord", listener = listener)
    }

    /**
     * The single placeholder is bound at index 0 on every execution. The caller's cursor mapper
     * decides how rows become results.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(237_030_998, """SELECT * FROM RaceRecord WHERE uri = ?""", mapper, 1) {
      bindString(0, uri)
    }

    override fun toString(): String = "RaceRecord.sq:selectByUri"
  }

  /**
   * Holds the uri collection by reference and reads its size and elements anew on each execution.
   */
  private inner class SelectInQuery<out T : Any>(
    public val uri: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Like the single-uri query, this reacts to every RaceRecord write, whatever uris the write
     * touches.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RaceRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RaceRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Placeholders are rebuilt on every execute so their count matches the collection's current
      // size.
      val uriIndexes = createArguments(count = uri.size)
      // The identifier is null for the same reason as in deleteRecords: the SQL text depends on
      // the number of uris.
      return driver.executeQuery(null, """SELECT * FROM RaceRecord WHERE uri IN $uriIndexes""", 
          mapper, uri.size) {
            uri.forEachIndexed { index, uri_ ->
              bindString(index, uri_)
            }
          }
    }

    /**
     * This label is what the Query shows when printed, naming the .sq file and the query.
     */
    override fun toString(): String = "RaceRecord.sq:selectIn"
  }
}
