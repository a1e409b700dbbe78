/*
 * Stateless adapter that hands a String-consuming callback straight to lambda11.
 */
package com.dalralix.gumyocho.contentstore.db

class TrainingPlanRecordQueriesLambda11(
) : ((String) -> Unit) -> Unit {
  override fun invoke(p1: (String) -> Unit): Unit = lambda11(p1)
}
