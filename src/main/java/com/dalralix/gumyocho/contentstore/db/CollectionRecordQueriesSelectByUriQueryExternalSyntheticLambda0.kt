/*
 * Wraps one SelectByUriQuery instance; each invocation forwards that query and the given statement
 * to SelectByUriQuery.executeBinder. The cast to SqlPreparedStatement? lets null through but
 * throws on any other type.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

// Binds the query's parameters to the prepared statement.
class CollectionRecordQueriesSelectByUriQueryExternalSyntheticLambda0 : Function1<Any?, Any?> {
    @JvmField val query: CollectionRecordQueries.SelectByUriQuery?

    public constructor(query: CollectionRecordQueries.SelectByUriQuery?) {
        this.query = query
    }

    public final override operator fun invoke(p1: Any?): Any? {
        return CollectionRecordQueries.SelectByUriQuery.executeBinder(query, p1 as SqlPreparedStatement?)
    }
}
