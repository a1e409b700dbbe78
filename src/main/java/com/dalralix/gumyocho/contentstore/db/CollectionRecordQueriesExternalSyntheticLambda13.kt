package com.dalralix.gumyocho.contentstore.db

// Row mapper that hands the ten column values to the queries' record factory.
class CollectionRecordQueriesExternalSyntheticLambda13 : Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    public constructor()

    /**
     * The casts fix the column order: two texts, an Int, two Longs, three byte arrays, a text,
     * then bytes. A wrong type throws ClassCastException.
     */
    public final override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?, p10: Any?): Any? {
        return CollectionRecordQueries.selectInDefaultMapper(
            p1 as String?, p2 as String?, p3 as Int?, p4 as Long?, p5 as Long?,
            p6 as ByteArray?, p7 as ByteArray?, p8 as ByteArray?, p9 as String?, p10 as ByteArray?
        )
    }
}
