/*
 * Reads and writes rows of the SeriesProgressRecord table through an SQLDelight SqlDriver,
 * returning each read as a Query that maps cursor columns by position into a caller-supplied
 * mapper or a row type. Each read comes in two overloads: a generic one taking a seven-argument
 * mapper, and one that passes the constructor of SeriesProgressRecord, SelectNext or
 * SelectCompleted to it. Reads with a parameter use private inner Query subclasses that hold the
 * bound value, register listeners on the driver under the table name, and run their SQL only when
 * executed. Every write runs its statement and then calls notifyQueries with the same table name,
 * so listeners registered by any of these queries are told to re-run.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl so that writes can call notifyQueries and callers can group several calls
 * in one transaction.
 */
public class SeriesProgressRecordQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Builds a query with fixed SQL that returns every row, most recent lastPlayedTime first.
   * Columns are read by index in table order, so index 0 is rootEpisode and 6 is
   * lastCompletedTime. The non-null columns are asserted with !!, which throws if the stored value
   * is null, and reordering the table's columns would shift every mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    rootEpisode: String,
    brand: String,
    nextEpisode: String?,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String?,
    lastCompletedTime: Long?,
  ) -> T): Query<T> = Query(2139679163, arrayOf("SeriesProgressRecord"), driver,
      "SeriesProgressRecord.sq", "selectAll",
      "SELECT * FROM SeriesProgressRecord ORDER BY lastPlayedTime DESC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getLong(6)
    )
  }

  /**
   * Maps each row directly into SeriesProgressRecord and keeps the nullable columns nullable.
   */
  public fun selectAll(): Query<SeriesProgressRecord> = selectAll { rootEpisode, brand,
      nextEpisode, lastPlayedEpisode, lastPlayedTime, lastCompletedEpisode, lastCompletedTime ->
    SeriesProgressRecord(
      rootEpisode,
      brand,
      nextEpisode,
      lastPlayedEpisode,
      lastPlayedTime,
      lastCompletedEpisode,
      lastCompletedTime
    )
  }

  /**
   * Uses the same column mapping as selectAll, but SelectLatestQuery binds the row count when the
   * query is executed. In SQLite a limit of 0 yields no rows and a negative limit removes the
   * bound.
   */
  public fun <T : Any> selectLatest(limit: Long, mapper: (
    rootEpisode: String,
    brand: String,
    nextEpisode: String?,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String?,
    lastCompletedTime: Long?,
  ) -> T): Query<T> = SelectLatestQuery(limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getLong(6)
    )
  }

  public fun selectLatest(limit: Long): Query<SeriesProgressRecord> = selectLatest(limit) {
      rootEpisode, brand, nextEpisode, lastPlayedEpisode, lastPlayedTime, lastCompletedEpisode,
      lastCompletedTime ->
    SeriesProgressRecord(
      rootEpisode,
      brand,
      nextEpisode,
      lastPlayedEpisode,
      lastPlayedTime,
      lastCompletedEpisode,
      lastCompletedTime
    )
  }

  /**
   * Unlike the other reads, nextEpisode is typed non-null and read with !!. This holds only
   * because SelectNextQuery filters on nextEpisode IS NOT NULL; without that filter, a row with a
   * null nextEpisode would throw.
   */
  public fun <T : Any> selectNext(limit: Long, mapper: (
    rootEpisode: String,
    brand: String,
    nextEpisode: String,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String?,
    lastCompletedTime: Long?,
  ) -> T): Query<T> = SelectNextQuery(limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getLong(6)
    )
  }

  /**
   * Yields SelectNext rather than SeriesProgressRecord because this mapper's nextEpisode is
   * non-null.
   */
  public fun selectNext(limit: Long): Query<SelectNext> = selectNext(limit) { rootEpisode, brand,
      nextEpisode, lastPlayedEpisode, lastPlayedTime, lastCompletedEpisode, lastCompletedTime ->
    SelectNext(
      rootEpisode,
      brand,
      nextEpisode,
      lastPlayedEpisode,
      lastPlayedTime,
      lastCompletedEpisode,
      lastCompletedTime
    )
  }

  /**
   * Asserts lastCompletedEpisode non-null, which the IS NOT NULL filter in SelectCompletedQuery
   * backs. lastCompletedTime stays nullable because the filter does not cover it.
   */
  public fun <T : Any> selectCompleted(limit: Long, mapper: (
    rootEpisode: String,
    brand: String,
    nextEpisode: String?,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String,
    lastCompletedTime: Long?,
  ) -> T): Query<T> = SelectCompletedQuery(limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)
    )
  }

  /**
   * Yields SelectCompleted, which receives lastCompletedEpisode as non-null.
   */
  public fun selectCompleted(limit: Long): Query<SelectCompleted> = selectCompleted(limit) {
      rootEpisode, brand, nextEpisode, lastPlayedEpisode, lastPlayedTime, lastCompletedEpisode,
      lastCompletedTime ->
    SelectCompleted(
      rootEpisode,
      brand,
      nextEpisode,
      lastPlayedEpisode,
      lastPlayedTime,
      lastCompletedEpisode,
      lastCompletedTime
    )
  }

  /**
   * Returns the rows whose rootEpisode equals rootEpisodeId, in no set order; an id with no
   * matching row gives an empty result.
   */
  public fun <T : Any> selectValue(rootEpisodeId: String, mapper: (
    rootEpisode: String,
    brand: String,
    nextEpisode: String?,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String?,
    lastCompletedTime: Long?,
  ) -> T): Query<T> = SelectValueQuery(rootEpisodeId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getLong(6)
    )
  }

  public fun selectValue(rootEpisodeId: String): Query<SeriesProgressRecord> = selectValue(rootEpisodeId)
      { rootEpisode, brand, nextEpisode, lastPlayedEpisode, lastPlayedTime, lastCompletedEpisode,
      lastCompletedTime ->
    SeriesProgressRecord(
      rootEpisode,
      brand,
      nextEpisode,
      lastPlayedEpisode,
      lastPlayedTime,
      lastCompletedEpisode,
      lastCompletedTime
    )
  }

  /**
   * Returns every row of one brand, most recently played first, with no limit on the count.
   */
  public fun <T : Any> selectBrand(brandId: String, mapper: (
    rootEpisode: String,
    brand: String,
    nextEpisode: String?,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String?,
    lastCompletedTime: Long?,
  ) -> T): Query<T> = SelectBrandQuery(brandId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getLong(6)
    )
  }

  public fun selectBrand(brandId: String): Query<SeriesProgressRecord> = selectBrand(brandId) {
      rootEpisode, brand, nextEpisode, lastPlayedEpisode, lastPlayedTime, lastCompletedEpisode,
      lastCompletedTime ->
    SeriesProgressRecord(
      rootEpisode,
      brand,
      nextEpisode,
      lastPlayedEpisode,
      lastPlayedTime,
      lastCompletedEpisode,
      lastCompletedTime
    )
  }

  /**
   * Returns rows whose rootEpisode is any of the given ids, most recent lastPlayedTime first. An
   * id with no matching row adds nothing, and a repeated id does not repeat its row because IN
   * only tests membership.
   */
  public fun <T : Any> selectIn(rootEpisodeIds: Collection<String>, mapper: (
    rootEpisode: String,
    brand: String,
    nextEpisode: String?,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String?,
    lastCompletedTime: Long?,
  ) -> T): Query<T> = SelectInQuery(rootEpisodeIds) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getLong(6)
    )
  }

  public fun selectIn(rootEpisodeIds: Collection<String>): Query<SeriesProgressRecord> =
      selectIn(rootEpisodeIds) { rootEpisode, brand, nextEpisode, lastPlayedEpisode, lastPlayedTime,
      lastCompletedEpisode, lastCompletedTime ->
    SeriesProgressRecord(
      rootEpisode,
      brand,
      nextEpisode,
      lastPlayedEpisode,
      lastPlayedTime,
      lastCompletedEpisode,
      lastCompletedTime
    )
  }

  /**
   * Writes one full row. Every column is supplied, so a replaced row keeps none of its previous
   * values.
   */
  public fun insert(
    rootEpisode: String,
    brand: String,
    nextEpisode: String?,
    lastPlayedEpisode: String,
    lastPlayedTime: Long,
    lastCompletedEpisode: String?,
    lastCompletedTime: Long?,
  ) {
    // INSERT OR REPLACE makes SQLite delete any existing row that would violate a uniqueness
    // constraint before inserting, so a second insert for the same key acts as an update. The
    // trailing 7 is the parameter count and must match the seven placeholders.
    driver.execute(464199619, """
        |INSERT OR REPLACE INTO SeriesProgressRecord(
        |    rootEpisode, brand, nextEpisode,
        |    lastPlayedEpisode,lastPlayedTime,lastCompletedEpisode,lastCompletedTime
        |)
        |VALUES (?,?,?,
        |?,?,
        | ?, ?)
        """.trimMargin(), 7) {
          // Bind indices are zero-based and follow the column list order. bindString and bindLong
          // take nullable values, so the optional columns can be stored as NULL.
          bindString(0, rootEpisode)
          bindString(1, brand)
          bindString(2, nextEpisode)
          bindString(3, lastPlayedEpisode)
          bindLong(4, lastPlayedTime)
          bindString(5, lastCompletedEpisode)
          bindLong(6, lastCompletedTime)
        }
    // Listeners are notified only after the statement has run, so a query that re-runs sees the
    // new row. The emitted name must match the key that the query classes pass to addListener.
    notifyQueries(464199619) { emit ->
      emit("SeriesProgressRecord")
    }
  }

  /**
   * Deletes by rootEpisode. An id with no row deletes nothing, but listeners are still notified.
   */
  public fun deleteValue(rootEpisodeId: String) {
    driver.execute(1919100860,
        """DELETE FROM  SeriesProgressRecord WHERE rootEpisode = ?""", 1) {
          bindString(0, rootEpisodeId)
        }
    notifyQueries(1919100860) { emit ->
      emit("SeriesProgressRecord")
    }
  }

  /**
   * Clears the table and notifies listeners, which then re-run and get empty results.
   */
  public fun deleteAll() {
    driver.execute(-798021972, """DELETE FROM SeriesProgressRecord""", 0)
    notifyQueries(-798021972) { emit ->
      emit("SeriesProgressRecord")
    }
  }

  /**
   * Holds limit so that every execution, including re-runs triggered by listeners, binds the value
   * given when the query was created.
   */
  private inner class SelectLatestQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the same table key that insert, deleteValue and deleteAll emit, which is how
     * this query learns it must re-run.
     */
    public override fun addListener(listener: Listener) {
      driver.addListener("SeriesProgressRecord", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("SeriesProgressRecord", listener = listener)
    }

    /**
     * Binds limit as the only parameter, and the count argument of 1 matches the single
     * placeholder.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1877405997,
        """SELECT * FROM SeriesProgressRecord ORDER BY lastPlayedTime DESC LIMIT ?""", mapper, 1) {
      bindLong(0, limit)
    }

    public override fun toString(): String = "SeriesProgressRecord.sq:selectLatest"
  }

  private inner class SelectNextQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("SeriesProgressRecord", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("SeriesProgressRecord", listener = listener)
    }

    /**
     * The filter on nextEpisode IS NOT NULL is what lets selectNext assert that column non-null.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1905925657,
        """SELECT * FROM SeriesProgressRecord WHERE nextEpisode IS NOT NULL ORDER BY lastPlayedTime DESC LIMIT ?""",
        mapper, 1) {
      bindLong(0, limit)
    }

    public override fun toString(): String = "SeriesProgressRecord.sq:selectNext"
  }

  private inner class SelectCompletedQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("SeriesProgressRecord", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("SeriesProgressRecord", listener = listener)
    }

    /**
     * Sorts by lastCompletedTime descending. SQLite sorts NULLs lowest, so rows that have a
     * completed episode but no completion time come last.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1140222693,
        """SELECT * FROM SeriesProgressRecord WHERE lastCompletedEpisode IS NOT NULL ORDER BY lastCompletedTime DESC LIMIT ?""",
        mapper, 1) {
      bindLong(0, limit)
    }

    public override fun toString(): String = "SeriesProgressRecord.sq:selectCompleted"
  }

  private inner class SelectValueQuery<out T : Any>(
    public val rootEpisodeId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("SeriesProgressRecord", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("SeriesProgressRecord", listener = listener)
    }

    /**
     * No ORDER BY is given, so if several rows match, their order is whatever SQLite returns.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1038589173,
        """SELECT * FROM SeriesProgressRecord WHERE rootEpisode = ?""", mapper, 1) {
      bindString(0, rootEpisodeId)
    }

    public override fun toString(): String = "SeriesProgressRecord.sq:selectValue"
  }

  private inner class SelectBrandQuery<out T : Any>(
    public val brandId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("SeriesProgressRecord", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("SeriesProgressRecord", listener = listener)
    }

    /**
     * The brand filter binds brandId as the single parameter and has no LIMIT, so the result grows
     * with the number of rows for that brand.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1056563935,
        """SELECT * FROM SeriesProgressRecord WHERE brand = ? ORDER BY lastPlayedTime DESC""",
        mapper, 1) {
      bindString(0, brandId)
    }

    public override fun toString(): String = "SeriesProgressRecord.sq:selectBrand"
  }

  private inner class SelectInQuery<out T : Any>(
    public val rootEpisodeIds: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener) {
      driver.addListener("SeriesProgressRecord", listener = listener)
    }

    public override fun removeListener(listener: Listener) {
      driver.removeListener("SeriesProgressRecord", listener = listener)
    }

    /**
     * The SQL text changes with the number of ids, so a null identifier is passed and the driver
     * does not cache the statement. createArguments builds one placeholder per id (three ids give
     * (?,?,?)), and the parameter count passed is the same size.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT * FROM SeriesProgressRecord WHERE rootEpisode IN ${createArguments(count = rootEpisodeIds.size)} ORDER BY lastPlayedTime DESC""",
        mapper, rootEpisodeIds.size) {
      // Binds ids in the collection's iteration order starting at index 0, filling the
      // placeholders one to one.
      rootEpisodeIds.forEachIndexed { index, rootEpisodeIds ->
          bindString(index, rootEpisodeIds)
      }
    }

    /**
     * The toString label gives the source file and the query name, in the same form as the strings
     * passed for selectAll.
     */
    public override fun toString(): String = "SeriesProgressRecord.sq:selectIn"
  }
}
