/*
 * Adapts AdvertRecordQueries.lambda10 to an untyped one-argument function, casting its argument to
 * a nullable AdvertRecord callback.
 */
package com.dalralix.gumyocho.contentstore.db

public class AdvertRecordQueriesExternalSyntheticLambda10 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda10(p1 as kotlin.jvm.functions.Function1<com.dalralix.gumyocho.contentstore.db.AdvertRecord, kotlin.Unit?>?)
}
