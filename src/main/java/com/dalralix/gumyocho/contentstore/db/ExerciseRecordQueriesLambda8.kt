package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function1

/**
 * Holds no state and calls the given function with the ExerciseRecord table, as the queries' writes
 * notify it.
 */
class ExerciseRecordQueriesLambda8 : Function1<(String) -> Unit, Any?> {
  override fun invoke(p1: (String) -> Unit): Any = p1("ExerciseRecord")
}
