/*
 * Exposes AdvertRecordQueries.lambda4 as an untyped one-argument function that accepts a
 * SqlCursor.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlCursor

public class AdvertRecordQueriesExternalSyntheticLambda4 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda4(p1 as SqlCursor)
}
