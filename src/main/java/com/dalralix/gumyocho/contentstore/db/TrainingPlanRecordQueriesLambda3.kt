package com.dalralix.gumyocho.contentstore.db

/**
 * Takes a String callback and passes it straight to lambda3; it captures nothing.
 */
class TrainingPlanRecordQueriesLambda3(
) : ((String) -> Unit) -> Unit {
  override fun invoke(p1: (String) -> Unit): Unit = lambda3(p1)
}
