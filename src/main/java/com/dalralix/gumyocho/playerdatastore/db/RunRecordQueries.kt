/*
 * Reads, writes and deletes rows of the RunRecord table, and reads its RunRecordForList and
 * RunRecordForSync views, through a SqlDriver. Each read comes in two forms: a generic one that
 * passes the row's columns to a mapper lambda, and a convenience one that builds the matching data
 * class. Reads with fixed SQL use the library Query directly, while reads that take arguments use
 * private inner Query subclasses that bind those arguments at execute time. The Int columns
 * successfulChases, materials, supplies and steps are stored as Long and go through the
 * RunRecordAdapter encode and decode pair on writes and reads. Every write ends with notifyQueries
 * emitting "RunRecord", and every query registers its listeners under that same key, so any write
 * here signals every live query here, including the ones that read the views.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extending TransacterImpl supplies the driver, notifyQueries and createArguments used below;
 * RunRecordAdapter must provide the Int-to-Long adapters for successfulChases, materials, supplies
 * and steps.
 */
class RunRecordQueries(
  driver: SqlDriver,
  internal val RunRecordAdapter: RunRecord.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads every RunRecord row, newest runStarted first. Columns are read by position 0 to 17, so
   * the column order of SELECT * on RunRecord must match the mapper's parameter order. Adding or
   * reordering table columns would shift every index here and in selectValue and
   * selectServerValue.
   */
  public fun <T : Any> selectAll(mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    firstMissionIdentifier: String,
    successfulChases: Int,
    materials: Int,
    supplies: Int,
    runStarted: Long,
    runEnded: Long,
    unpausedDuration: Long,
    distance: Long?,
    steps: Int?,
    activeEnergyKj: Double?,
    shareUsername: Boolean?,
    hasUsernameLocalChanges: Boolean?,
    locations: ByteArray?,
    events: ByteArray?,
  ) -> T): Query<T> = Query(1_435_942_338, arrayOf("RunRecord"), driver, "RunRecord.sq", "selectAll", "SELECT * FROM RunRecord ORDER BY runStarted DESC", {
      // The !! reads assume the column is never NULL, and a NULL there throws before the mapper
      // runs. steps is decoded only when present, so a NULL stays null instead of going through
      // the adapter.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      RunRecordAdapter.successfulChasesAdapter.decode(cursor.getLong(5)!!),
      RunRecordAdapter.materialsAdapter.decode(cursor.getLong(6)!!),
      RunRecordAdapter.suppliesAdapter.decode(cursor.getLong(7)!!),
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)?.let { RunRecordAdapter.stepsAdapter.decode(it) },
      cursor.getDouble(13),
      cursor.getBoolean(14),
      cursor.getBoolean(15),
      cursor.getBytes(16),
      cursor.getBytes(17)
    )
  })

  /**
   * Passes the 18 mapper arguments straight into RunRecord in column order; a mismatch between
   * positions here and in the constructor would silently swap same-typed fields such as runStarted
   * and runEnded.
   */
  public fun selectAll(): Query<RunRecord> = selectAll { localId, serverId, serverVersion,
      hasLocalChanges, firstMissionIdentifier, successfulChases, materials, supplies, runStarted,
      runEnded, unpausedDuration, distance, steps, activeEnergyKj, shareUsername,
      hasUsernameLocalChanges, locations, events ->
    RunRecord(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      successfulChases,
      materials,
      supplies,
      runStarted,
      runEnded,
      unpausedDuration,
      distance,
      steps,
      activeEnergyKj,
      shareUsername,
      hasUsernameLocalChanges,
      locations,
      events
    )
  }

  /**
   * Reads the RunRecordForList view; only steps is decoded through an adapter.
   */
  public fun <T : Any> selectAllForList(mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    firstMissionIdentifier: String,
    runStarted: Long,
    runEnded: Long,
    unpausedDuration: Long,
    distance: Long?,
    steps: Int?,
  ) -> T): Query<T> = Query(-2_026_413_851, arrayOf("RunRecord"), driver, "RunRecord.sq",
      "selectAllForList", "SELECT * FROM RunRecordForList ORDER BY runStarted DESC", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)?.let { RunRecordAdapter.stepsAdapter.decode(it) }
    )
  })

  /**
   * Wraps each list-view row in RunRecordForList; only the ten view columns are read, so the
   * cheaper view carries no byte arrays or counters.
   */
  public fun selectAllForList(): Query<RunRecordForList> = selectAllForList { localId, serverId, serverVersion, hasLocalChanges,
      firstMissionIdentifier, runStarted, runEnded, unpausedDuration, distance, steps ->
    RunRecordForList(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      runStarted,
      runEnded,
      unpausedDuration,
      distance,
      steps
    )
  }

  /**
   * Fetches list-view rows whose localId is in localIds, newest first. A localId that matches no
   * row is simply absent from the result, and a repeated id does not repeat its row, because IN
   * only tests membership.
   */
  public fun <T : Any> selectInForList(localIds: Collection<String>, mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    firstMissionIdentifier: String,
    runStarted: Long,
    runEnded: Long,
    unpausedDuration: Long,
    distance: Long?,
    steps: Int?,
  ) -> T): Query<T> = SelectInForListQuery(localIds) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)?.let { RunRecordAdapter.stepsAdapter.decode(it) }
    )
  }

  /**
   * Convenience form that maps the same ten columns into RunRecordForList.
   */
  public fun selectInForList(localIds: Collection<String>): Query<RunRecordForList> =
      selectInForList(localIds) { localId, serverId, serverVersion, hasLocalChanges,
      firstMissionIdentifier, runStarted, runEnded, unpausedDuration, distance, steps ->
    RunRecordForList(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      runStarted,
      runEnded,
      unpausedDuration,
      distance,
      steps
    )
  }

  /**
   * No ORDER BY is given, so rows come back in whatever order SQLite produces; only the first four
   * columns of the sync view are mapped.
   */
  public fun <T : Any> selectAllForSync(mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
  ) -> T): Query<T> = Query(-2_026_190_110, arrayOf("RunRecord"), driver, "RunRecord.sq",
      "selectAllForSync", "SELECT * FROM RunRecordForSync", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!
    )
  })

  /**
   * Wraps each sync-view row in RunRecordForSync.
   */
  public fun selectAllForSync(): Query<RunRecordForSync> = selectAllForSync { localId, serverId,
      serverVersion, hasLocalChanges ->
    RunRecordForSync(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges
    )
  }

  /**
   * Lists rows whose share-username choice changed locally and that already have a serverId and a
   * non-null shareUsername. The != 0 test also drops rows whose hasUsernameLocalChanges is NULL,
   * because comparing NULL yields NULL and WHERE treats that as false.
   */
  public fun <T : Any> selectAllForRacePrefUpdate(mapper: (
    localId: String,
    serverId: Long?,
    shareUsername: Boolean,
  ) -> T): Query<T> = Query(-921_617_916, arrayOf("RunRecord"), driver, "RunRecord.sq",
      "selectAllForRacePrefUpdate",
      "SELECT localId, serverId, shareUsername FROM RunRecord WHERE hasUsernameLocalChanges != 0 AND serverId IS NOT NULL AND shareUsername IS NOT NULL",
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getBoolean(2)!!
    )
  })

  /**
   * shareUsername can be read with !! because the WHERE clause already excludes NULL; serverId
   * stays nullable in the type even though the filter guarantees a value.
   */
  public fun selectAllForRacePrefUpdate(): Query<SelectAllForRacePrefUpdate> =
      selectAllForRacePrefUpdate { localId, serverId, shareUsername ->
    SelectAllForRacePrefUpdate(
      localId,
      serverId,
      shareUsername
    )
  }

  /**
   * Pages through the list view newest first; for example, limit 20 with offset 40 returns the
   * 41st to 60th rows of that ordering, and an offset past the end returns no rows.
   */
  public fun <T : Any> selectRowsForList(
    limit: Long,
    offset: Long,
    mapper: (
      localId: String,
      serverId: Long?,
      serverVersion: String?,
      hasLocalChanges: Boolean,
      firstMissionIdentifier: String,
      runStarted: Long,
      runEnded: Long,
      unpausedDuration: Long,
      distance: Long?,
      steps: Int?,
    ) -> T,
  ): Query<T> = SelectRowsForListQuery(limit, offset) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)?.let { RunRecordAdapter.stepsAdapter.decode(it) }
    )
  }

  /**
   * Convenience paging form returning RunRecordForList rows.
   */
  public fun selectRowsForList(limit: Long, offset: Long): Query<RunRecordForList> =
      selectRowsForList(limit, offset) { localId, serverId, serverVersion, hasLocalChanges,
      firstMissionIdentifier, runStarted, runEnded, unpausedDuration, distance, steps ->
    RunRecordForList(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      runStarted,
      runEnded,
      unpausedDuration,
      distance,
      steps
    )
  }

  /**
   * Looks up one full row by localId; when no row matches, the Query yields nothing, so the caller
   * decides between executeAsOne and executeAsOneOrNull.
   */
  public fun <T : Any> selectValue(localId: String, mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    firstMissionIdentifier: String,
    successfulChases: Int,
    materials: Int,
    supplies: Int,
    runStarted: Long,
    runEnded: Long,
    unpausedDuration: Long,
    distance: Long?,
    steps: Int?,
    activeEnergyKj: Double?,
    shareUsername: Boolean?,
    hasUsernameLocalChanges: Boolean?,
    locations: ByteArray?,
    events: ByteArray?,
  ) -> T): Query<T> = SelectValueQuery(localId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      RunRecordAdapter.successfulChasesAdapter.decode(cursor.getLong(5)!!),
      RunRecordAdapter.materialsAdapter.decode(cursor.getLong(6)!!),
      RunRecordAdapter.suppliesAdapter.decode(cursor.getLong(7)!!),
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)?.let { RunRecordAdapter.stepsAdapter.decode(it) },
      cursor.getDouble(13),
      cursor.getBoolean(14),
      cursor.getBoolean(15),
      cursor.getBytes(16),
      cursor.getBytes(17)
    )
  }

  /**
   * localId_ is the value read from the row, renamed so it does not shadow the localId argument
   * used for the lookup.
   */
  public fun selectValue(localId: String): Query<RunRecord> = selectValue(localId) { localId_,
      serverId, serverVersion, hasLocalChanges, firstMissionIdentifier, successfulChases, materials,
      supplies, runStarted, runEnded, unpausedDuration, distance, steps, activeEnergyKj,
      shareUsername, hasUsernameLocalChanges, locations, events ->
    RunRecord(
      localId_,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      successfulChases,
      materials,
      supplies,
      runStarted,
      runEnded,
      unpausedDuration,
      distance,
      steps,
      activeEnergyKj,
      shareUsername,
      hasUsernameLocalChanges,
      locations,
      events
    )
  }

  /**
   * Looks up full rows by serverId; a null argument is accepted and matches rows whose serverId is
   * NULL, as explained in SelectServerValueQuery.
   */
  public fun <T : Any> selectServerValue(serverId: Long?, mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    firstMissionIdentifier: String,
    successfulChases: Int,
    materials: Int,
    supplies: Int,
    runStarted: Long,
    runEnded: Long,
    unpausedDuration: Long,
    distance: Long?,
    steps: Int?,
    activeEnergyKj: Double?,
    shareUsername: Boolean?,
    hasUsernameLocalChanges: Boolean?,
    locations: ByteArray?,
    events: ByteArray?,
  ) -> T): Query<T> = SelectServerValueQuery(serverId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      RunRecordAdapter.successfulChasesAdapter.decode(cursor.getLong(5)!!),
      RunRecordAdapter.materialsAdapter.decode(cursor.getLong(6)!!),
      RunRecordAdapter.suppliesAdapter.decode(cursor.getLong(7)!!),
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11),
      cursor.getLong(12)?.let { RunRecordAdapter.stepsAdapter.decode(it) },
      cursor.getDouble(13),
      cursor.getBoolean(14),
      cursor.getBoolean(15),
      cursor.getBytes(16),
      cursor.getBytes(17)
    )
  }

  public fun selectServerValue(serverId: Long?): Query<RunRecord> = selectServerValue(serverId) {
      // serverId_ is the column value from the row, distinct from the serverId argument that
      // selected it.
      localId, serverId_, serverVersion, hasLocalChanges, firstMissionIdentifier, successfulChases,
      materials, supplies, runStarted, runEnded, unpausedDuration, distance, steps, activeEnergyKj,
      shareUsername, hasUsernameLocalChanges, locations, events ->
    RunRecord(
      localId,
      serverId_,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      successfulChases,
      materials,
      supplies,
      runStarted,
      runEnded,
      unpausedDuration,
      distance,
      steps,
      activeEnergyKj,
      shareUsername,
      hasUsernameLocalChanges,
      locations,
      events
    )
  }

  /**
   * Single list-view row by localId, decoded the same way as selectAllForList.
   */
  public fun <T : Any> selectValueForList(localId: String, mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    firstMissionIdentifier: String,
    runStarted: Long,
    runEnded: Long,
    unpausedDuration: Long,
    distance: Long?,
    steps: Int?,
  ) -> T): Query<T> = SelectValueForListQuery(localId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!,
      cursor.getString(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)?.let { RunRecordAdapter.stepsAdapter.decode(it) }
    )
  }

  /**
   * Convenience form that wraps the single list-view row in RunRecordForList.
   */
  public fun selectValueForList(localId: String): Query<RunRecordForList> =
      selectValueForList(localId) { localId_, serverId, serverVersion, hasLocalChanges,
      firstMissionIdentifier, runStarted, runEnded, unpausedDuration, distance, steps ->
    RunRecordForList(
      localId_,
      serverId,
      serverVersion,
      hasLocalChanges,
      firstMissionIdentifier,
      runStarted,
      runEnded,
      unpausedDuration,
      distance,
      steps
    )
  }

  /**
   * Single sync-view row by localId, mapping only the four sync columns.
   */
  public fun <T : Any> selectValueForSync(localId: String, mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
  ) -> T): Query<T> = SelectValueForSyncQuery(localId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!
    )
  }

  /**
   * Convenience form that wraps the single sync-view row in RunRecordForSync.
   */
  public fun selectValueForSync(localId: String): Query<RunRecordForSync> =
      selectValueForSync(localId) { localId_, serverId, serverVersion, hasLocalChanges ->
    RunRecordForSync(
      localId_,
      serverId,
      serverVersion,
      hasLocalChanges
    )
  }

  /**
   * Sync-view rows for a set of localIds; as with selectInForList, the placeholder list is rebuilt
   * from the collection size on each execution.
   */
  public fun <T : Any> selectInForSync(localIds: Collection<String>, mapper: (
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
  ) -> T): Query<T> = SelectInForSyncQuery(localIds) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getBoolean(3)!!
    )
  }

  public fun selectInForSync(localIds: Collection<String>): Query<RunRecordForSync> =
      selectInForSync(localIds) { localId, serverId, serverVersion, hasLocalChanges ->
    RunRecordForSync(
      localId,
      serverId,
      serverVersion,
      hasLocalChanges
    )
  }

  /**
   * The aggregate always yields exactly one row, even on an empty table; MIN is then NULL, which
   * is why the mapper takes Long?.
   */
  public fun <T : Any> selectOldestStart(mapper: (MIN: Long?) -> T): Query<T> =
      Query(1_304_524_996, arrayOf("RunRecord"), driver, "RunRecord.sq", "selectOldestStart",
      "SELECT MIN(runStarted) FROM RunRecord", { cursor ->
    mapper(
      cursor.getLong(0)
    )
  })

  public fun selectOldestStart(): Query<SelectOldestStart> = selectOldestStart { MIN ->
    SelectOldestStart(
      MIN
    )
  }

  /**
   * Aggregates runs started in the half-open range from startedMin up to startedMax: with min 1000
   * and max 2000, a run at 1000 counts and one at 2000 does not. One row always comes back, with
   * COUNT 0 and every SUM NULL when no run falls in range, so only COUNT is non-null. Positions 1
   * to 6 follow the SELECT order: distance, unpausedDuration, steps, activeEnergyKj,
   * successfulChases and supplies; the last two are decoded through their adapters.
   */
  public fun <T : Any> selectSums(
    startedMin: Long,
    startedMax: Long,
    mapper: (
      COUNT: Long,
      SUM: Double?,
      SUM_: Long?,
      SUM_0: Double?,
      SUM_1: Double?,
      SUM__0: Int?,
      SUM__1: Int?,
    ) -> T,
  ): Query<T> = SelectSumsQuery(startedMin, startedMax) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getDouble(1),
      cursor.getLong(2),
      cursor.getDouble(3),
      cursor.getDouble(4),
      cursor.getLong(5)?.let { RunRecordAdapter.successfulChasesAdapter.decode(it) },
      cursor.getLong(6)?.let { RunRecordAdapter.suppliesAdapter.decode(it) }
    )
  }

  /**
   * Parameter names are the generated column labels: SUM is position 1 and SUM__1 is position 6,
   * so they must be matched by position, not by name.
   */
  public fun selectSums(startedMin: Long, startedMax: Long): Query<SelectSums> = selectSums(
      startedMin,
      startedMax
  ) { COUNT, SUM, SUM_, SUM_0, SUM_1, SUM__0, SUM__1 ->
    SelectSums(
      COUNT,
      SUM,
      SUM_,
      SUM_0,
      SUM_1,
      SUM__0,
      SUM__1
    )
  }

  /**
   * Returns distance and unpausedDuration for runs in the same half-open runStarted range, keeping
   * only rows with unpausedDuration above 10 and a non-null distance above 10000. Rows at exactly
   * 10 or 10000 are excluded.
   */
  public fun <T : Any> selectForPace(
    startedMin: Long,
    startedMax: Long,
    mapper: (distance: Long?, unpausedDuration: Long) -> T,
  ): Query<T> = SelectForPaceQuery(startedMin, startedMax) { cursor ->
    mapper(
      cursor.getLong(0),
      cursor.getLong(1)!!
    )
  }

  public fun selectForPace(startedMin: Long, startedMax: Long): Query<SelectForPace> = selectForPace(
      startedMin,
      startedMax
  ) { distance, unpausedDuration ->
    SelectForPace(
      distance,
      unpausedDuration
    )
  }

  /**
   * Deletes the row with this localId; a missing id changes nothing, but listeners are still
   * notified because notifyQueries runs unconditionally.
   */
  public fun deleteValue(localId: String) {
    driver.execute(-62_122_493, """DELETE FROM RunRecord WHERE localId = ?""", 1) {
          bindString(0, localId)
    }
    notifyQueries(-62_122_493) { emit ->
      emit("RunRecord")
    }
  }

  /**
   * Deletes every row whose localId is in localIds in one statement.
   */
  public fun deleteValues(localIds: Collection<String>) {
    // createArguments yields a parenthesised list with one placeholder per element, so the SQL
    // text varies with the size of the collection.
    val localIdsIndexes = createArguments(count = localIds.size)
    // The null identifier keeps the driver from caching this statement under one key, since its
    // text differs from call to call.
    driver.execute(null, """DELETE FROM RunRecord WHERE localId IN $localIdsIndexes""",
        localIds.size) {
          // Bind indexes follow the collection's iteration order, pairing each element with one
          // placeholder; an empty collection binds nothing.
          localIds.forEachIndexed { index, localId ->
            bindString(index, localId)
          }
    }
    // Emits RunRecord so that live queries re-run after the delete.
    notifyQueries(-1_925_797_168) { emit ->
      emit("RunRecord")
    }
  }

  /**
   * Clears the whole table with no bound parameters, then notifies like the other writes.
   */
  public fun deleteAll() {
    driver.execute(-1_501_758_797, """DELETE FROM RunRecord""", 0)
    notifyQueries(-1_501_758_797) { emit ->
      emit("RunRecord")
    }
  }

  /**
   * Records the outcome of a sync for one row. Binding follows the SET list and then the WHERE
   * clause, so index 3 is localId even though it comes last among the arguments.
   */
  public fun updateSyncMetadata(
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    localId: String,
  ) {
    driver.execute(-1_073_563_594,
        """UPDATE RunRecord SET serverId = ?, serverVersion = ?, hasLocalChanges = ? WHERE localId = ?""",
        4) {
          // A null serverId binds SQL NULL, which clears any server id stored earlier.
          bindLong(0, serverId)
          bindString(1, serverVersion)
          bindBoolean(2, hasLocalChanges)
          bindString(3, localId)
    }
    // Uses the same identifier as the execute call so listeners learn that RunRecord changed.
    notifyQueries(-1_073_563_594) { emit ->
      emit("RunRecord")
    }
  }

  /**
   * Sets the share-username choice and its pending flag for one row. Passing null for either one
   * stores NULL, which also removes the row from the results of selectAllForRacePrefUpdate.
   */
  public fun updateShareUsername(
    shareUsername: Boolean?,
    hasUsernameLocalChanges: Boolean?,
    localId: String,
  ) {
    driver.execute(-1_186_427_383,
        """UPDATE RunRecord SET shareUsername = ?, hasUsernameLocalChanges = ? WHERE localId = ?""",
        3) {
          // Booleans and NULLs bind in SET order, with the localId filter last at index 2.
          bindBoolean(0, shareUsername)
          bindBoolean(1, hasUsernameLocalChanges)
          bindString(2, localId)
    }
    notifyQueries(-1_186_427_383) { emit ->
      emit("RunRecord")
    }
  }

  /**
   * Writes a complete row with all 18 columns.
   */
  public fun insert(
    localId: String,
    serverId: Long?,
    serverVersion: String?,
    hasLocalChanges: Boolean,
    firstMissionIdentifier: String,
    successfulChases: Int,
    materials: Int,
    supplies: Int,
    runStarted: Long,
    runEnded: Long,
    unpausedDuration: Long,
    distance: Long?,
    steps: Int?,
    activeEnergyKj: Double?,
    shareUsername: Boolean?,
    hasUsernameLocalChanges: Boolean?,
    locations: ByteArray?,
    events: ByteArray?,
  ) {
    // INSERT OR REPLACE deletes any existing row that conflicts on a unique constraint and inserts
    // this one in its place, so an update through this path must supply every column.
    driver.execute(-1_545_985_764, """
    |INSERT OR REPLACE INTO RunRecord (localId,
    |                               serverId,
    |                               serverVersion,
    |                               hasLocalChanges,
    |                               firstMissionIdentifier,
    |                               successfulChases,
    |                               materials,
    |                               supplies,
    |                               runStarted,
    |                               runEnded,
    |                               unpausedDuration,
    |                               distance,
    |                               steps,
    |                               activeEnergyKj,
    |                               shareUsername,
    |                               hasUsernameLocalChanges,
    |                               locations,
    |                               events)
    |    VALUES (?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |           ?,
    |            ?,
    |           ?,
    |           ?,
    |           ?)
    """.trimMargin(), 18) {
          // Indexes 0 to 17 follow the column list in order; the parameter count 18 passed above
          // must match both the column list and the placeholder list.
          bindString(0, localId)
          bindLong(1, serverId)
          bindString(2, serverVersion)
          bindBoolean(3, hasLocalChanges)
          bindString(4, firstMissionIdentifier)
          // The adapters turn the Int values into Long before binding; the decode calls in the
          // reads must be their inverse, or the stored values will not round-trip.
          bindLong(5, RunRecordAdapter.successfulChasesAdapter.encode(successfulChases))
          bindLong(6, RunRecordAdapter.materialsAdapter.encode(materials))
          bindLong(7, RunRecordAdapter.suppliesAdapter.encode(supplies))
          bindLong(8, runStarted)
          bindLong(9, runEnded)
          bindLong(10, unpausedDuration)
          bindLong(11, distance)
          // steps is encoded only when non-null, so a null binds NULL.
          bindLong(12, steps?.let { RunRecordAdapter.stepsAdapter.encode(it) })
          bindDouble(13, activeEnergyKj)
          bindBoolean(14, shareUsername)
          bindBoolean(15, hasUsernameLocalChanges)
          // The byte arrays are bound as BLOB values, and null ones become NULL.
          bindBytes(16, locations)
          bindBytes(17, events)
    }
    // Emits RunRecord after the write, which reaches every listener that the query classes
    // register.
    notifyQueries(-1_545_985_764) { emit ->
      emit("RunRecord")
    }
  }

  /**
   * An inner class, so it can reach the enclosing driver and createArguments. It keeps localIds
   * and assembles the SQL on each execute, so a listener-triggered re-run uses the placeholder
   * count for the collection's size at that moment.
   */
  private inner class SelectInForListQuery<out T : Any>(
    public val localIds: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the RunRecord key even though it reads the view, because writes here emit
     * only that key.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    /**
     * The null identifier avoids statement caching, since the length of the IN list changes with
     * localIds.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val localIdsIndexes = createArguments(count = localIds.size)
      return driver.executeQuery(null,
          """SELECT * FROM RunRecordForList WHERE localId IN $localIdsIndexes ORDER BY runStarted DESC""",
          mapper, localIds.size) {
            // Each element is bound to the placeholder at the same index.
            localIds.forEachIndexed { index, localId ->
              bindString(index, localId)
            }
      }
    }

    /**
     * Names the source file and query label, which makes printed queries identifiable.
     */
    override fun toString(): String = "RunRecord.sq:selectInForList"
  }

  /**
   * Follows the same pattern as SelectInForListQuery, but against the sync view and without
   * ordering.
   */
  private inner class SelectInForSyncQuery<out T : Any>(
    public val localIds: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the RunRecord key so that writes to the table reach queries on the sync
     * view.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    /**
     * The SQL is rebuilt on each execution, so the placeholder count always matches localIds.size.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val localIdsIndexes = createArguments(count = localIds.size)
      return driver.executeQuery(null,
          """SELECT * FROM RunRecordForSync WHERE localId IN $localIdsIndexes""", mapper,
          localIds.size) {
            localIds.forEachIndexed { index, localId ->
              bindString(index, localId)
            }
      }
    }

    override fun toString(): String = "RunRecord.sq:selectInForSync"
  }

  /**
   * Limit and offset are bound parameters, so one cached statement serves every page.
   */
  private inner class SelectRowsForListQuery<out T : Any>(
    public val limit: Long,
    public val offset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the RunRecord key, so a write re-runs the current page with the same limit
     * and offset.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_163_048_975,
        """SELECT * FROM RunRecordForList ORDER BY runStarted DESC LIMIT ? OFFSET ?""", mapper, 2) {
          // The order of LIMIT then OFFSET in the SQL fixes which value goes to index 0 and which
          // to index 1.
          bindLong(0, limit)
          bindLong(1, offset)
        }

    override fun toString(): String = "RunRecord.sq:selectRowsForList"
  }

  /**
   * Single-row lookup by localId against the full table, returning all 18 columns.
   */
  private inner class SelectValueQuery<out T : Any>(
    public val localId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the RunRecord key, like every query here.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_275_154_770, """SELECT * FROM RunRecord WHERE localId = ?""", mapper,
        1) {
          bindString(0, localId)
        }

    override fun toString(): String = "RunRecord.sq:selectValue"
  }

  /**
   * Holds a nullable serverId and chooses the SQL comparison to suit it.
   */
  private inner class SelectServerValueQuery<out T : Any>(
    public val serverId: Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    /**
     * The operator is picked at execute time, because = NULL never matches in SQL. A null serverId
     * yields "serverId IS ?", which matches rows with NULL, while 42 yields "serverId = ?". With
     * two possible texts, the identifier is null.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null,
        """SELECT * FROM RunRecord WHERE serverId ${ if (serverId == null) "IS" else "=" } ?""",
        mapper, 1) {
          // The bound value is NULL or the id, matching whichever operator was chosen above.
          bindLong(0, serverId)
        }

    override fun toString(): String = "RunRecord.sq:selectServerValue"
  }

  /**
   * Single list-view row by localId, using a fixed identifier because its SQL text never changes.
   */
  private inner class SelectValueForListQuery<out T : Any>(
    public val localId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    /**
     * Selects from the list view, so only its ten columns are available to the mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(553_298_773, """SELECT * FROM RunRecordForList WHERE localId = ?""",
        mapper, 1) {
          bindString(0, localId)
        }

    override fun toString(): String = "RunRecord.sq:selectValueForList"
  }

  /**
   * Single sync-view row by localId, using a fixed identifier because its SQL text never changes.
   */
  private inner class SelectValueForSyncQuery<out T : Any>(
    public val localId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    /**
     * Selects from the sync view, so only its four columns are available to the mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(553_522_514, """SELECT * FROM RunRecordForSync WHERE localId = ?""",
        mapper, 1) {
          bindString(0, localId)
        }

    override fun toString(): String = "RunRecord.sq:selectValueForSync"
  }

  /**
   * Holds the two range bounds that SelectSumsQuery binds on each execution.
   */
  private inner class SelectSumsQuery<out T : Any>(
    public val startedMin: Long,
    public val startedMax: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    /**
     * trimMargin strips the leading bars from the multi-line SQL before it is sent.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_565_084_551, """
    |SELECT COUNT(localId), SUM(distance), SUM(unpausedDuration), SUM(steps), SUM(activeEnergyKj), SUM(successfulChases), SUM(supplies)
    |FROM RunRecord WHERE runStarted >= ? AND runStarted < ?
    """.trimMargin(), mapper, 2) {
          // Index 0 is the inclusive lower bound and index 1 the exclusive upper bound, matching
          // >= and < in the SQL.
          bindLong(0, startedMin)
          bindLong(1, startedMax)
        }

    override fun toString(): String = "RunRecord.sq:selectSums"
  }

  /**
   * Holds the range bounds for the pace query; the numeric thresholds are written into its SQL
   * text.
   */
  private inner class SelectForPaceQuery<out T : Any>(
    public val startedMin: Long,
    public val startedMax: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("RunRecord", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RunRecord", listener = listener)
    }

    /**
     * The 10 and 10000 thresholds are literals in the statement, not parameters, so changing them
     * means editing this SQL text.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(448_143_901, """
    |SELECT distance, unpausedDuration FROM RunRecord
    |WHERE
    |unpausedDuration > 10 AND distance IS NOT NULL AND distance > 10000
    |AND runStarted >= ? AND runStarted < ?
    """.trimMargin(), mapper, 2) {
          // The range bounds bind in the same order as in selectSums: the inclusive start first,
          // then the exclusive end.
          bindLong(0, startedMin)
          bindLong(1, startedMax)
        }

    /**
     * Names the source file and query label for printing.
     */
    override fun toString(): String = "RunRecord.sq:selectForPace"
  }
}
