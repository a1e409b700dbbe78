/*
 * Adapts AdvertRecordQueries.lambda7 to an untyped one-argument function over a SqlCursor
 * callback.
 */
package com.dalralix.gumyocho.contentstore.db

public class AdvertRecordQueriesExternalSyntheticLambda7 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda7(p1 as kotlin.jvm.functions.Function1<app.cash.sqldelight.db.SqlCursor, kotlin.Unit>)
}
