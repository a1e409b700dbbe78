/*
 * Keeps a ten-argument mapper and the queries object from construction; each invocation casts its
 * argument to SqlCursor? and forwards all three to selectByUriCursorMapper, returning that result
 * unchanged, so a null cursor is passed on rather than rejected here.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

// Reads a cursor row and feeds it to the captured mapper.
class CollectionRecordQueriesExternalSyntheticLambda5 : Function1<Any?, Any?> {
    @JvmField val mapper: Function10<*, *, *, *, *, *, *, *, *, *, *>?
    @JvmField val queries: CollectionRecordQueries?

    public constructor(mapper: Function10<*, *, *, *, *, *, *, *, *, *, *>?, queries: CollectionRecordQueries?) {
        this.mapper = mapper
        this.queries = queries
    }

    public final override operator fun invoke(p1: Any?): Any? {
        return CollectionRecordQueries.selectByUriCursorMapper(mapper, queries, p1 as SqlCursor?)
    }
}
