package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function1

/**
 * Holds no state and passes the given function unchanged to executeAsOneOrNull.
 */
class ExerciseRecordQueriesLambda8 : Function1<Function1<*, *>, Any?> {
  override fun invoke(p1: Function1<*, *>): Any = ExerciseRecordQueries.executeAsOneOrNull(p1)
}
