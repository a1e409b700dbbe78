/*
 * Passes the given String callback to a selectByUri helper on ScreenRecordQueries, returning Unit.
 */
package com.dalralix.gumyocho.contentstore.db

public class ScreenRecordQueriesExternalSyntheticLambda13 : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(p1: Function1<String, Unit>): Unit =
      ScreenRecordQueries.`selectByUri$lambda$9`(p1)
}
