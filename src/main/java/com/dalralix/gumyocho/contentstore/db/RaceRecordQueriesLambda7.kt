package com.dalralix.gumyocho.contentstore.db

/**
 * Holds no state; it emits the table name "RaceRecord" through the emit callback, as each write
 * of RaceRecordQueries notifies its listeners.
 */
class RaceRecordQueriesLambda7 : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>): Unit = emit("RaceRecord")
}
