/*
 * Stores one string at construction and, on each invocation, forwards it with the given statement
 * to deleteByUriBinder; a null string is passed on unchanged and is not checked here.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

// Binds the captured string to the prepared statement.
class CollectionRecordQueriesExternalSyntheticLambda9 : Function1<Any?, Any?> {
    @JvmField val value: String?

    public constructor(value: String?) {
        this.value = value
    }

    public final override operator fun invoke(p1: Any?): Any? {
        return CollectionRecordQueries.deleteByUriBinder(value, p1 as SqlPreparedStatement?)
    }
}
