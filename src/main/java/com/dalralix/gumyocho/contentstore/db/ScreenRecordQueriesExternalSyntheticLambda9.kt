/*
 * Passes the given String callback to a selectByUri helper on ScreenRecordQueries, returning Unit.
 */
package com.dalralix.gumyocho.contentstore.db

public class ScreenRecordQueriesExternalSyntheticLambda9 : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(p1: Function1<String, Unit>): Unit =
      ScreenRecordQueries.`selectByUri$lambda$7`(p1)
}
