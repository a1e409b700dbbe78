/*
 * Defines the database entry point. It is a Transacter that exposes one query object per record
 * table. Its companion returns the schema and builds an instance from a SqlDriver.
 */
package com.dalralix.gumyocho.playerdatastore.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.dalralix.gumyocho.playerdatastore.db.playerdatastore.newInstance
import com.dalralix.gumyocho.playerdatastore.db.playerdatastore.schema

interface DataStoreDb : Transacter {
  val intervalTrainingRecordQueries: IntervalTrainingRecordQueries

  val keyObjectRecordQueries: KeyObjectRecordQueries

  val keyValueRecordQueries: KeyValueRecordQueries

  val missionProgressRecordQueries: MissionProgressRecordQueries

  val runRecordQueries: RunRecordQueries

  val seriesProgressRecordQueries: SeriesProgressRecordQueries

  companion object {
    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = DataStoreDb::class.schema

    /**
     * Building an instance needs the RunRecord adapter as well as the driver; none of the other
     * query objects is given an adapter here.
     */
    operator fun invoke(driver: SqlDriver, RunRecordAdapter: RunRecord.Adapter):
        DataStoreDb = DataStoreDb::class.newInstance(driver, RunRecordAdapter)
  }
}
