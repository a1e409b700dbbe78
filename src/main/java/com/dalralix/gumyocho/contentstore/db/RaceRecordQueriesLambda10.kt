package com.dalralix.gumyocho.contentstore.db

/**
 * Holds no state; it passes the emit callback to runWithBlockA unchanged.
 */
class RaceRecordQueriesLambda10 : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>): Unit = RaceRecordQueries.runWithBlockA(emit)
}
