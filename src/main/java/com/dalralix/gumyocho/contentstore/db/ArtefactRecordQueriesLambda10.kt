/*
 * Holds a caller-supplied ten-argument mapper and the ArtefactRecordQueries instance. For each
 * cursor it passes both, plus the cursor, to cursorToRecordWith3 and returns that call's result as
 * Any.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10

public class ArtefactRecordQueriesLambda10(
  public val mapper: Function10<String, String, Int, Long, Long, ByteArray, ByteArray, String, String, ByteArray, Any>,
  public val `queries`: ArtefactRecordQueries,
) : Function1<SqlCursor, Any> {
  public override fun invoke(p1: SqlCursor): Any = ArtefactRecordQueries.cursorToRecordWith3(mapper, queries, p1)
}
