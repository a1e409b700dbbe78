/*
 * Passes the given String callback to a selectCurrent helper on ScreenRecordQueries, returning
 * Unit.
 */
package com.dalralix.gumyocho.contentstore.db

public class ScreenRecordQueriesExternalSyntheticLambda14 : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(p1: Function1<String, Unit>): Unit =
      ScreenRecordQueries.`selectCurrent$lambda$5`(p1)
}
