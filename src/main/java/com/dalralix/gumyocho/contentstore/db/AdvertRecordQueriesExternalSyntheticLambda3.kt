/*
 * Forwards a SqlCursor callback, cast from Any?, to AdvertRecordQueries.lambda3 and returns
 * whatever it returns.
 */
package com.dalralix.gumyocho.contentstore.db

public class AdvertRecordQueriesExternalSyntheticLambda3 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda3(p1 as kotlin.jvm.functions.Function1<app.cash.sqldelight.db.SqlCursor, kotlin.Unit>)
}
