package com.dalralix.gumyocho.contentstore.db

/**
 * Holds no state; it passes the emit callback to runWithBlockD unchanged.
 */
class RaceRecordQueriesLambda7 : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>): Unit = RaceRecordQueries.runWithBlockD(emit)
}
