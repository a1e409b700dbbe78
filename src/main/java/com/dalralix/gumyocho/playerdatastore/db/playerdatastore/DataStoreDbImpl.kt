/*
 * Defines the SQLDelight database behind DataStoreDb: extension members on DataStoreDb::class hand
 * out the schema and build the private implementation from a driver and a RunRecord adapter. The
 * implementation gets transaction support from TransacterImpl and holds one query object per
 * table, all built on the same driver so they share its connection and transactions. Schema
 * reports version 1; create builds six tables, then two views over RunRecord, then indexes, and
 * migrate changes nothing. Tables use IF NOT EXISTS but views and indexes do not, so create
 * expects a database where those views and indexes are still absent.
 */
package com.dalralix.gumyocho.playerdatastore.db.playerdatastore

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.dalralix.gumyocho.playerdatastore.db.DataStoreDb
import com.dalralix.gumyocho.playerdatastore.db.IntervalTrainingRecordQueries
import com.dalralix.gumyocho.playerdatastore.db.KeyObjectRecordQueries
import com.dalralix.gumyocho.playerdatastore.db.KeyValueRecordQueries
import com.dalralix.gumyocho.playerdatastore.db.MissionProgressRecordQueries
import com.dalralix.gumyocho.playerdatastore.db.RunRecord
import com.dalralix.gumyocho.playerdatastore.db.RunRecordQueries
import com.dalralix.gumyocho.playerdatastore.db.SeriesProgressRecordQueries
import kotlin.reflect.KClass

/**
 * Lets callers reach the schema through DataStoreDb::class while DataStoreDbImpl stays private to
 * this file.
 */
internal val KClass<DataStoreDb>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = DataStoreDbImpl.Schema

/**
 * Each call builds a new DataStoreDbImpl and its query objects on the given driver.
 */
internal fun KClass<DataStoreDb>.newInstance(
  driver: SqlDriver,
  RunRecordAdapter: RunRecord.Adapter,
): DataStoreDb = DataStoreDbImpl(driver, RunRecordAdapter)

private class DataStoreDbImpl(
  driver: SqlDriver,
  RunRecordAdapter: RunRecord.Adapter,
) : TransacterImpl(driver), DataStoreDb {
  // Query objects are created eagerly at construction, so every property is ready before the first
  // transaction.
  override val intervalTrainingRecordQueries: IntervalTrainingRecordQueries =
      IntervalTrainingRecordQueries(driver)

  override val keyObjectRecordQueries: KeyObjectRecordQueries = KeyObjectRecordQueries(driver)

  override val keyValueRecordQueries: KeyValueRecordQueries = KeyValueRecordQueries(driver)

  override val missionProgressRecordQueries: MissionProgressRecordQueries =
      MissionProgressRecordQueries(driver)

  // Only RunRecordQueries takes the adapter, because RunRecord is the only table whose columns
  // need custom type conversion here.
  override val runRecordQueries: RunRecordQueries = RunRecordQueries(driver, RunRecordAdapter)

  override val seriesProgressRecordQueries: SeriesProgressRecordQueries =
      SeriesProgressRecordQueries(driver)

  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // With migrate doing nothing, raising this number would not alter an existing database unless
    // migrate gains steps.
    override val version: Long
      get() = 1

    // Order matters: the views select from RunRecord and the indexes name table columns, so both
    // must follow the CREATE TABLE statements. Each call passes a null identifier and 0 bound
    // parameters.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS IntervalTrainingRecord (
          |        recordIdentifier INTEGER PRIMARY KEY NOT NULL,
          |        name TEXT NOT NULL,
          |        activities BLOB
          |)
          """.trimMargin(), 0)
      // The composite key lets one key appear once per groupId; a second row with the same key and
      // groupId violates the primary key.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS KeyObjectRecord (
          |        key TEXT NOT NULL,
          |        groupId TEXT NOT NULL,
          |        binaryValue BLOB NOT NULL,
          |        PRIMARY KEY (key, groupId)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS KeyValueRecord (
          |        key TEXT NOT NULL,
          |        groupId TEXT NOT NULL,
          |        stringValue TEXT NOT NULL,
          |        PRIMARY KEY (key, groupId)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS MissionProgressRecord (
          |        missionIdentifier TEXT PRIMARY KEY NOT NULL,
          |        scenesEverCompleted TEXT,
          |        actionIdsCompletedInPlaythrough TEXT,
          |        playthroughDuration INTEGER,
          |        playthroughDistance INTEGER,
          |        startingDecision TEXT,
          |        hasEverPlayed INTEGER DEFAULT 0,
          |        completions TEXT
          |)
          """.trimMargin(), 0)
      // Columns declared NOT NULL DEFAULT 0 read 0 when an insert omits them, while runStarted,
      // runEnded and unpausedDuration have no default and must be supplied.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS RunRecord (
          |        localId TEXT PRIMARY KEY NOT NULL,
          |        serverId INTEGER,
          |        serverVersion TEXT,
          |        hasLocalChanges INTEGER NOT NULL DEFAULT 0,
          |        firstMissionIdentifier TEXT NOT NULL,
          |        successfulChases INTEGER NOT NULL DEFAULT 0,
          |        materials INTEGER NOT NULL DEFAULT 0,
          |        supplies INTEGER NOT NULL DEFAULT 0,
          |        runStarted INTEGER NOT NULL,
          |        runEnded INTEGER NOT NULL,
          |        unpausedDuration INTEGER NOT NULL,
          |        distance INTEGER,
          |        steps INTEGER,
          |        activeEnergyKj REAL,
          |        shareUsername INTEGER DEFAULT 0,
          |        hasUsernameLocalChanges INTEGER DEFAULT 0,
          |        locations BLOB,
          |        events BLOB)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS SeriesProgressRecord (
          |    rootEpisode TEXT PRIMARY KEY NOT NULL,
          |    brand TEXT NOT NULL,
          |    nextEpisode TEXT,
          |    lastPlayedEpisode TEXT NOT NULL,
          |    lastPlayedTime INTEGER NOT NULL,
          |    lastCompletedEpisode TEXT,
          |    lastCompletedTime INTEGER
          |)
          """.trimMargin(), 0)
      // Leaves out the counters, activeEnergyKj, username flags and the locations and events
      // BLOBs, and sorts by runStarted ascending.
      driver.execute(null, """
          |CREATE VIEW RunRecordForList AS
          |    SELECT
          |        localId,
          |        serverId,
          |        serverVersion,
          |        hasLocalChanges,
          |        firstMissionIdentifier,
          |        runStarted,
          |        runEnded,
          |        unpausedDuration,
          |        distance,
          |        steps
          |    FROM RunRecord
          |    ORDER BY RunRecord.runStarted
          """.trimMargin(), 0)
      // Carries only the identity, version and change-flag columns, sorted by runStarted like
      // RunRecordForList.
      driver.execute(null, """
          |CREATE VIEW RunRecordForSync AS
          |    SELECT
          |        localId,
          |        serverId,
          |        serverVersion,
          |        hasLocalChanges
          |    FROM RunRecord
          |    ORDER BY RunRecord.runStarted
          """.trimMargin(), 0)
      // Plain indexes, not UNIQUE, so duplicate values in these columns are allowed.
      driver.execute(null,
          "CREATE INDEX completed_scene_idx ON MissionProgressRecord(scenesEverCompleted)", 0)
      driver.execute(null,
          "CREATE INDEX starting_decision_idx ON MissionProgressRecord(startingDecision)", 0)
      driver.execute(null, "CREATE INDEX run_serverid_idx ON RunRecord(serverId)", 0)
      driver.execute(null, "CREATE INDEX run_missionid_idx ON RunRecord(firstMissionIdentifier)", 0)
      driver.execute(null, "CREATE INDEX run_mission_start_idx ON RunRecord(runStarted)", 0)
      driver.execute(null, "CREATE INDEX run_has_changes_idx ON RunRecord(hasLocalChanges)", 0)
      driver.execute(null, "CREATE INDEX run_duration_idx ON RunRecord(unpausedDuration)", 0)
      driver.execute(null, "CREATE INDEX run_distance_idx ON RunRecord(distance)", 0)
      driver.execute(null, "CREATE INDEX series_brand_idx ON SeriesProgressRecord(brand)", 0)
      driver.execute(null, "CREATE INDEX series_last_idx ON SeriesProgressRecord(lastPlayedTime)",
          0)
      driver.execute(null,
          "CREATE INDEX series_completed_idx ON SeriesProgressRecord(lastCompletedTime)", 0)
      // The driver runs these statements synchronously, so the result is an already-complete
      // QueryResult.Value.
      return QueryResult.Unit
    }

    // Ignores both version numbers and never invokes the AfterVersion callbacks, so an upgrade
    // from any older version leaves the database unchanged.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
