package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function1

/**
 * Holds no state and passes the given function unchanged to executeAsOne.
 */
class ExerciseRecordQueriesLambda4 : Function1<Function1<*, *>, Any?> {
  override fun invoke(p1: Function1<*, *>): Any = ExerciseRecordQueries.executeAsOne(p1)
}
