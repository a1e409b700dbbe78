package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function1

/**
 * Holds no state and passes the given function unchanged to executeAsList.
 */
class ExerciseRecordQueriesLambda6 : Function1<Function1<*, *>, Any?> {
  override fun invoke(p1: Function1<*, *>): Any = ExerciseRecordQueries.executeAsList(p1)
}
