/*
 * Holds eleven values fixed at construction and, when invoked with a prepared statement, passes
 * them all together with that statement to CollectionRecordQueries.insertBinder, returning
 * whatever that call returns. Every invocation binds the same captured set, so one instance serves
 * one insert's values however many times it is run.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.SqlPreparedStatement

// Binds the captured insert values to the prepared statement.
class CollectionRecordQueriesExternalSyntheticLambda2 : Function1<Any?, Any?> {
    @JvmField val firstText: String?
    @JvmField val secondText: String?
    @JvmField val queries: CollectionRecordQueries?
    @JvmField val number: Int
    @JvmField val firstLong: Long
    @JvmField val secondLong: Long
    @JvmField val firstBytes: ByteArray?
    @JvmField val secondBytes: ByteArray?
    @JvmField val thirdBytes: ByteArray?
    @JvmField val thirdText: String?
    @JvmField val fourthBytes: ByteArray?

    public constructor(firstText: String?, secondText: String?, queries: CollectionRecordQueries?, number: Int, firstLong: Long, secondLong: Long, firstBytes: ByteArray?, secondBytes: ByteArray?, thirdBytes: ByteArray?, thirdText: String?, fourthBytes: ByteArray?) {
        this.firstText = firstText
        this.secondText = secondText
        this.queries = queries
        this.number = number
        this.firstLong = firstLong
        this.secondLong = secondLong
        this.firstBytes = firstBytes
        this.secondBytes = secondBytes
        this.thirdBytes = thirdBytes
        this.thirdText = thirdText
        this.fourthBytes = fourthBytes
    }

    public final override operator fun invoke(p1: Any?): Any? {
        // The captured values go to insertBinder in constructor order with the statement last; the
        // argument is cast to SqlPreparedStatement?, so null passes through while any other type
        // throws ClassCastException.
        return CollectionRecordQueries.insertBinder(
            firstText, secondText, queries, number, firstLong, secondLong,
            firstBytes, secondBytes, thirdBytes, thirdText, fourthBytes, p1 as SqlPreparedStatement?
        )
    }
}
