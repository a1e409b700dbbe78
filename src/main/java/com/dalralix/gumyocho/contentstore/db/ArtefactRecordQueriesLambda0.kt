/*
 * Adapts ArtefactRecordQueries.cursorToRecord into a function that turns one SqlCursor row into an
 * ArtefactRecord.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

public class ArtefactRecordQueriesLambda0 : Function1<SqlCursor, ArtefactRecord> {
  public override fun invoke(p1: SqlCursor): ArtefactRecord = ArtefactRecordQueries.cursorToRecord(p1)
}
