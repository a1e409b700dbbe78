/*
 * Stateless adapter that passes a String-consuming callback directly to lambda5.
 */
package com.dalralix.gumyocho.contentstore.db

class TrainingPlanRecordQueriesLambda5(
) : ((String) -> Unit) -> Unit {
  override fun invoke(p1: (String) -> Unit): Unit = lambda5(p1)
}
