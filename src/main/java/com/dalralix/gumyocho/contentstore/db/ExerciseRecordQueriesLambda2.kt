package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function8

class ExerciseRecordQueriesLambda2 :
    Function8<String, String, Int, Long, Long, String, String, String, Any?> {
  /**
   * Takes the eight values the queries' selects read, and all eight go to ExerciseRecord in the
   * same order.
   */
  override fun invoke(
    p1: String,
    p2: String,
    p3: Int,
    p4: Long,
    p5: Long,
    p6: String,
    p7: String,
    p8: String,
  ) = ExerciseRecord(
        p1,
        p2,
        p3,
        p4,
        p5,
        p6,
        p7,
        p8
        )
}
