package com.dalralix.gumyocho.contentstore.db

/**
 * Holds no state; it passes the emit callback to runWithBlockC unchanged.
 */
class RaceRecordQueriesLambda4 : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>): Unit = RaceRecordQueries.runWithBlockC(emit)
}
