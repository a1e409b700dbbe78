/*
 * Passes the given String callback to a selectCurrentBrand helper on ScreenRecordQueries,
 * returning Unit; nothing is captured.
 */
package com.dalralix.gumyocho.contentstore.db

public class ScreenRecordQueriesExternalSyntheticLambda4 : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(p1: Function1<String, Unit>): Unit =
      ScreenRecordQueries.`selectCurrentBrand$lambda$10`(p1)
}
