package com.dalralix.gumyocho.contentstore.db

/**
 * Holds no state; it passes the emit callback to runWithBlockB unchanged.
 */
class RaceRecordQueriesLambda12 : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>): Unit = RaceRecordQueries.runWithBlockB(emit)
}
