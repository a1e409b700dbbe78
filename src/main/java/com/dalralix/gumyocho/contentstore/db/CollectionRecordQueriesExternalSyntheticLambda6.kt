/*
 * Stores the collection reference it is given, not a copy, and on each invocation passes it with
 * the given statement to deleteInBinder, so changes made to that collection beforehand are what
 * gets bound.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

// Binds the captured collection of values to the prepared statement.
class CollectionRecordQueriesExternalSyntheticLambda6 : Function1<Any?, Any?> {
    @JvmField val collection: Collection<*>?

    public constructor(collection: Collection<*>?) {
        this.collection = collection
    }

    public final override operator fun invoke(p1: Any?): Any? {
        return CollectionRecordQueries.deleteInBinder(collection, p1 as SqlPreparedStatement?)
    }
}
