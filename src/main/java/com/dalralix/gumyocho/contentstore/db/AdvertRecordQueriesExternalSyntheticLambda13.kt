/*
 * Adapts AdvertRecordQueries.lambda13 to an untyped one-argument function taking a nullable
 * AdvertRecord callback, returning its result unchanged.
 */
package com.dalralix.gumyocho.contentstore.db

public class AdvertRecordQueriesExternalSyntheticLambda13 : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = AdvertRecordQueries.lambda13(p1 as kotlin.jvm.functions.Function1<com.dalralix.gumyocho.contentstore.db.AdvertRecord, kotlin.Unit?>?)
}
