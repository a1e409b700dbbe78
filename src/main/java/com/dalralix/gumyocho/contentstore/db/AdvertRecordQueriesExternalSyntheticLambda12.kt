/*
 * Makes AdvertRecordQueries.lambda12 usable as an untyped Function11, forwarding its eleven
 * arguments after casting each one.
 */
package com.dalralix.gumyocho.contentstore.db

public class AdvertRecordQueriesExternalSyntheticLambda12 :
    Function11<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    /**
     * Cast order is two Strings, Int?, Long?, Long? and six Strings; only slots three to five
     * accept null, and any other null throws on its cast.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        p10: Any?,
        p11: Any?,
    ): Any? = AdvertRecordQueries.lambda12(p1 as kotlin.String, p2 as kotlin.String, p3 as kotlin.Int?, p4 as kotlin.Long?, p5 as kotlin.Long?, p6 as kotlin.String, p7 as kotlin.String, p8
            as kotlin.String, p9 as kotlin.String, p10 as kotlin.String, p11 as kotlin.String)
}
