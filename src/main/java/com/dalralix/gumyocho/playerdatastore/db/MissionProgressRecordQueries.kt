/*
 * Reads and writes mission progress rows in the MissionProgressRecord table through an SQLDelight
 * SqlDriver. Each read comes as a pair: a generic overload that hands the eight cursor columns to
 * a caller-supplied mapper, and a convenience overload that builds a row object from them.
 * Parameterised reads are private inner Query subclasses that capture their arguments and run SQL
 * only when executed. Each write calls notifyQueries under the table name, which reaches listeners
 * that live queries registered through driver.addListener, so they re-run after inserts and
 * deletes.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Every statement goes through the driver passed in, and TransacterImpl supplies notifyQueries and
 * transaction support.
 */
public class MissionProgressRecordQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Mapper arguments are read by column index 0 to 7, so SELECT * must return the columns in this
   * parameter order. The !! on column 0 throws if missionIdentifier comes back null. The other
   * seven columns may be null and are passed through as-is.
   */
  public fun <T : Any> selectAll(mapper: (
    missionIdentifier: kotlin.String,
    scenesEverCompleted: kotlin.String?,
    actionIdsCompletedInPlaythrough: kotlin.String?,
    playthroughDuration: kotlin.Long?,
    playthroughDistance: kotlin.Long?,
    startingDecision: kotlin.String?,
    hasEverPlayed: kotlin.Boolean?,
    completions: kotlin.String?,
  ) -> T): Query<T> = Query(
    1_688_251_188,
    arrayOf("MissionProgressRecord"),
    driver,
    "MissionProgressRecord.sq",
    "selectAll",
    "SELECT * FROM MissionProgressRecord"
  ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getBoolean(6),
      cursor.getString(7)
    )
  }

  /**
   * Wraps the mapper overload and packs each row into MissionProgressRecord in column order.
   */
  public fun selectAll(): Query<MissionProgressRecord> = selectAll { missionIdentifier, scenesEverCompleted,
      actionIdsCompletedInPlaythrough, playthroughDuration, playthroughDistance, startingDecision,
      hasEverPlayed, completions ->
    MissionProgressRecord(
      missionIdentifier,
      scenesEverCompleted,
      actionIdsCompletedInPlaythrough,
      playthroughDuration,
      playthroughDistance,
      startingDecision,
      hasEverPlayed,
      completions
    )
  }

  /**
   * The WHERE clause removes rows with a null completions column, so the !! on column 7 cannot
   * fail here, and the mapper gets a non-null String for completions.
   */
  public fun <T : Any> selectAllCompleted(mapper: (
    missionIdentifier: kotlin.String,
    scenesEverCompleted: kotlin.String?,
    actionIdsCompletedInPlaythrough: kotlin.String?,
    playthroughDuration: kotlin.Long?,
    playthroughDistance: kotlin.Long?,
    startingDecision: kotlin.String?,
    hasEverPlayed: kotlin.Boolean?,
    completions: kotlin.String,
  ) -> T): Query<T> = Query(
    -1_599_224_457,
    arrayOf("MissionProgressRecord"),
    driver,
    "MissionProgressRecord.sq",
    "selectAllCompleted",
    "SELECT * FROM MissionProgressRecord WHERE completions IS NOT NULL"
  ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getBoolean(6),
      cursor.getString(7)!!
    )
  }

  /**
   * Returns SelectAllCompleted rather than MissionProgressRecord because completions is non-null
   * in this result.
   */
  public fun selectAllCompleted(): Query<SelectAllCompleted> = selectAllCompleted { missionIdentifier,
      scenesEverCompleted, actionIdsCompletedInPlaythrough, playthroughDuration, playthroughDistance,
      startingDecision, hasEverPlayed, completions ->
    SelectAllCompleted(
      missionIdentifier,
      scenesEverCompleted,
      actionIdsCompletedInPlaythrough,
      playthroughDuration,
      playthroughDistance,
      startingDecision,
      hasEverPlayed,
      completions
    )
  }

  /**
   * Returns only the completions text of each row; the IS NOT NULL filter guarantees that
   * getString(0) never yields null.
   */
  public fun selectAllCompletions(): Query<kotlin.String> = Query(743_722_051, arrayOf("MissionProgressRecord"), driver, "MissionProgressRecord.sq", "selectAllCompletions", "SELECT completions FROM MissionProgressRecord WHERE completions IS NOT NULL") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Matches on missionIdentifier by equality. How many rows can come back depends on the table's
   * key constraints.
   */
  public fun <T : Any> selectValue(missionIdentifier: kotlin.String, mapper: (
    missionIdentifier: kotlin.String,
    scenesEverCompleted: kotlin.String?,
    actionIdsCompletedInPlaythrough: kotlin.String?,
    playthroughDuration: kotlin.Long?,
    playthroughDistance: kotlin.Long?,
    startingDecision: kotlin.String?,
    hasEverPlayed: kotlin.Boolean?,
    completions: kotlin.String?,
  ) -> T): Query<T> = SelectValueQuery(missionIdentifier) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getBoolean(6),
      cursor.getString(7)
    )
  }

  /**
   * The trailing underscore on missionIdentifier_ keeps the lambda parameter from shadowing the
   * function's own missionIdentifier argument.
   */
  public fun selectValue(missionIdentifier: kotlin.String): Query<MissionProgressRecord> =
      selectValue(missionIdentifier) { missionIdentifier_, scenesEverCompleted,
      actionIdsCompletedInPlaythrough, playthroughDuration, playthroughDistance, startingDecision,
      hasEverPlayed, completions ->
    MissionProgressRecord(
      missionIdentifier_,
      scenesEverCompleted,
      actionIdsCompletedInPlaythrough,
      playthroughDuration,
      playthroughDistance,
      startingDecision,
      hasEverPlayed,
      completions
    )
  }

  /**
   * The identifiers are captured by SelectInQuery and only turned into SQL when the query
   * executes, so the collection should not change while the query is alive.
   */
  public fun <T : Any> selectIn(missionIdentifiers: Collection<kotlin.String>, mapper: (
    missionIdentifier: kotlin.String,
    scenesEverCompleted: kotlin.String?,
    actionIdsCompletedInPlaythrough: kotlin.String?,
    playthroughDuration: kotlin.Long?,
    playthroughDistance: kotlin.Long?,
    startingDecision: kotlin.String?,
    hasEverPlayed: kotlin.Boolean?,
    completions: kotlin.String?,
  ) -> T): Query<T> = SelectInQuery(missionIdentifiers) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getBoolean(6),
      cursor.getString(7)
    )
  }

  /**
   * Convenience form of selectIn that builds MissionProgressRecord rows.
   */
  public fun selectIn(missionIdentifiers: Collection<kotlin.String>): Query<MissionProgressRecord> =
      selectIn(missionIdentifiers) { missionIdentifier, scenesEverCompleted,
      actionIdsCompletedInPlaythrough, playthroughDuration, playthroughDistance, startingDecision,
      hasEverPlayed, completions ->
    MissionProgressRecord(
      missionIdentifier,
      scenesEverCompleted,
      actionIdsCompletedInPlaythrough,
      playthroughDuration,
      playthroughDistance,
      startingDecision,
      hasEverPlayed,
      completions
    )
  }

  /**
   * The collection's element type allows null, but a null element is bound as SQL NULL, and NULL
   * never compares equal inside IN. Such elements therefore match no rows, and rows whose
   * startingDecision is NULL are never returned.
   */
  public fun <T : Any> selectInStartingDecision(startingDecisions: Collection<kotlin.String?>,
      mapper: (
    missionIdentifier: kotlin.String,
    scenesEverCompleted: kotlin.String?,
    actionIdsCompletedInPlaythrough: kotlin.String?,
    playthroughDuration: kotlin.Long?,
    playthroughDistance: kotlin.Long?,
    startingDecision: kotlin.String?,
    hasEverPlayed: kotlin.Boolean?,
    completions: kotlin.String?,
  ) -> T): Query<T> = SelectInStartingDecisionQuery(startingDecisions) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getBoolean(6),
      cursor.getString(7)
    )
  }

  /**
   * Convenience form of selectInStartingDecision that builds MissionProgressRecord rows.
   */
  public fun selectInStartingDecision(startingDecisions: Collection<kotlin.String?>):
      Query<MissionProgressRecord> = selectInStartingDecision(startingDecisions) {
      missionIdentifier, scenesEverCompleted, actionIdsCompletedInPlaythrough,
      playthroughDuration, playthroughDistance, startingDecision, hasEverPlayed, completions ->
    MissionProgressRecord(
      missionIdentifier,
      scenesEverCompleted,
      actionIdsCompletedInPlaythrough,
      playthroughDuration,
      playthroughDistance,
      startingDecision,
      hasEverPlayed,
      completions
    )
  }

  /**
   * sceneId is used as a LIKE pattern, not as a plain value; see SelectForSceneQuery.
   */
  public fun <T : Any> selectForScene(sceneId: kotlin.String, mapper: (
    missionIdentifier: kotlin.String,
    scenesEverCompleted: kotlin.String?,
    actionIdsCompletedInPlaythrough: kotlin.String?,
    playthroughDuration: kotlin.Long?,
    playthroughDistance: kotlin.Long?,
    startingDecision: kotlin.String?,
    hasEverPlayed: kotlin.Boolean?,
    completions: kotlin.String?,
  ) -> T): Query<T> = SelectForSceneQuery(sceneId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getBoolean(6),
      cursor.getString(7)
    )
  }

  /**
   * Convenience form of selectForScene; it yields at most one MissionProgressRecord because of
   * LIMIT 1.
   */
  public fun selectForScene(sceneId: kotlin.String): Query<MissionProgressRecord> = selectForScene(sceneId) {
      missionIdentifier, scenesEverCompleted, actionIdsCompletedInPlaythrough, playthroughDuration,
      playthroughDistance, startingDecision, hasEverPlayed, completions ->
    MissionProgressRecord(
      missionIdentifier,
      scenesEverCompleted,
      actionIdsCompletedInPlaythrough,
      playthroughDuration,
      playthroughDistance,
      startingDecision,
      hasEverPlayed,
      completions
    )
  }

  /**
   * INSERT OR REPLACE turns this into an upsert. If the new row violates a uniqueness constraint,
   * the conflicting row is deleted and this one is written, so each column takes the value passed
   * here, including nulls.
   */
  public fun insert(
    missionIdentifier: kotlin.String,
    scenesEverCompleted: kotlin.String?,
    actionIdsCompletedInPlaythrough: kotlin.String?,
    playthroughDuration: kotlin.Long?,
    playthroughDistance: kotlin.Long?,
    startingDecision: kotlin.String?,
    hasEverPlayed: kotlin.Boolean?,
    completions: kotlin.String?,
  ) {
    // The integer identifier lets the driver reuse a prepared statement. It is also passed to
    // notifyQueries, and the driver uses it to match queries affected by this statement.
    driver.execute(
        280_656_106,
        """
        |INSERT OR REPLACE INTO MissionProgressRecord(missionIdentifier,
        |    scenesEverCompleted, actionIdsCompletedInPlaythrough,
        |    playthroughDuration, playthroughDistance,
        |    startingDecision, hasEverPlayed, completions)
        |VALUES (?,
        |?,
        | ?, ?, ?,
        | ?, ?, ?)
        """.trimMargin(),
        8
    ) {
      // Bind indexes are zero-based and follow the column list of the INSERT. Reordering either
      // one without the other writes values into the wrong columns.
      bindString(0, missionIdentifier)
      bindString(1, scenesEverCompleted)
      bindString(2, actionIdsCompletedInPlaythrough)
      bindLong(3, playthroughDuration)
      bindLong(4, playthroughDistance)
      bindString(5, startingDecision)
      // bindBoolean stores the Boolean through the driver's boolean mapping; a null hasEverPlayed
      // is stored as NULL.
      bindBoolean(6, hasEverPlayed)
      bindString(7, completions)
    }
    // Notification happens after execute returns. Every query registered on MissionProgressRecord
    // is told to re-run, whether or not the inserted row falls in its result.
    notifyQueries(280_656_106) { emit ->
      emit("MissionProgressRecord")
    }
  }

  public fun deleteValue(missionIdentifier: kotlin.String) {
    // If no row has this identifier, nothing is deleted, but listeners are still notified below.
    driver.execute(1_888_513_781, """DELETE FROM  MissionProgressRecord WHERE missionIdentifier = ?""", 1) {
          bindString(0, missionIdentifier)
        }
    // Listeners on MissionProgressRecord are notified even when the delete affected no rows.
    notifyQueries(1_888_513_781) { emit ->
      emit("MissionProgressRecord")
    }
  }

  public fun deleteAll() {
    // No parameters are bound, so the binder lambda is left out and the parameter count is 0.
    driver.execute(-1_249_449_947, """DELETE FROM MissionProgressRecord""", 0)
    notifyQueries(-1_249_449_947) { emit ->
      emit("MissionProgressRecord")
    }
  }

  /**
   * The identifier is stored at construction and bound freshly on every execute, so each re-run
   * after a notification repeats the same lookup.
   */
  private inner class SelectValueQuery<out T : Any>(
    public val missionIdentifier: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are attached under the table name, which is the same key the write methods emit
     * through notifyQueries.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("MissionProgressRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("MissionProgressRecord", listener = listener)
    }

    /**
     * The fixed SQL text allows a constant identifier, so the driver can cache this prepared
     * statement across executions.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier = -1_069_176_252,
        sql = """SELECT * FROM MissionProgressRecord WHERE missionIdentifier = ?""",
        mapper = mapper,
        parameters = 1,
        binders = {
          bindString(0, missionIdentifier)
        })

    /**
     * The label names the .sq source file and the query name, for logging and debugging.
     */
    override fun toString(): String = "MissionProgressRecord.sq:selectValue"
  }

  /**
   * Holds the identifier collection and rebuilds the SQL on every execution, because the number of
   * placeholders follows the collection's size.
   */
  private inner class SelectInQuery<out T : Any>(
    public val missionIdentifiers: Collection<kotlin.String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("MissionProgressRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("MissionProgressRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments writes one placeholder per element; for example, three identifiers make
      // the clause IN (?, ?, ?).
      val missionIdentifiersIndexes = createArguments(count = missionIdentifiers.size)
      // identifier is null because the SQL text changes with the collection size, so no single
      // cached statement could serve every call. Values are bound at indexes 0 to size minus 1, in
      // the collection's iteration order.
      return driver.executeQuery(identifier = null,
          sql = """SELECT * FROM MissionProgressRecord WHERE missionIdentifier IN $missionIdentifiersIndexes""",
          mapper = mapper,
          parameters = missionIdentifiers.size,
          binders = {
              missionIdentifiers.forEachIndexed { index, missionIdentifier ->
                bindString(index, missionIdentifier)
              }
            })
    }

    override fun toString(): String = "MissionProgressRecord.sq:selectIn"
  }

  /**
   * Works the same way as SelectInQuery, but filters on startingDecision with nullable elements.
   */
  private inner class SelectInStartingDecisionQuery<out T : Any>(
    public val startingDecisions: Collection<kotlin.String?>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("MissionProgressRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("MissionProgressRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val startingDecisionsIndexes = createArguments(count = startingDecisions.size)
      // No statement is cached (null identifier), since the placeholder count follows
      // startingDecisions.size at execution time.
      return driver.executeQuery(identifier = null,
          sql = """SELECT * FROM MissionProgressRecord WHERE startingDecision IN $startingDecisionsIndexes""",
          mapper = mapper,
          parameters = startingDecisions.size,
          binders = {
              startingDecisions.forEachIndexed { index, startingDecision ->
                bindString(index, startingDecision)
              }
            })
    }

    override fun toString(): String = "MissionProgressRecord.sq:selectInStartingDecision"
  }

  /**
   * Returns the first row whose scenesEverCompleted matches the pattern; LIMIT 1 drops any further
   * matches.
   */
  private inner class SelectForSceneQuery<out T : Any>(
    public val sceneId: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("MissionProgressRecord", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("MissionProgressRecord", listener = listener)
    }

    /**
     * sceneId is bound as the whole LIKE pattern. Any % or _ it contains act as wildcards, and
     * with neither present the whole column value must match. In SQLite, LIKE ignores case for
     * ASCII letters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier = 1_508_115_344,
        sql = """SELECT * FROM MissionProgressRecord WHERE scenesEverCompleted LIKE ? LIMIT 1""",
        mapper = mapper,
        parameters = 1,
        binders = {
          bindString(0, sceneId)
        })

    /**
     * The label names the .sq source file and this query, for logging and debugging.
     */
    override fun toString(): String = "MissionProgressRecord.sq:selectForScene"
  }
}
