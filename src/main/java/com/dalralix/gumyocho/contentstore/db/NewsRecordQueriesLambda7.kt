/*
 * Exposes NewsRecordQueries.lambda7 as a thirteen-argument function object, so code that expects a
 * Function13 can call it.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function13

class NewsRecordQueriesLambda7 : Function13<String?, String?, Int?, Long?, Long?, ByteArray?,
    String?, String?, ByteArray?, ByteArray?, String?, ByteArray?,
    ByteArray?, Any> {
  /**
   * Arguments go through unchanged and in order, so a swapped position would reach lambda7 in the
   * wrong slot.
   */
  override operator fun invoke(
    p1: String?,
    p2: String?,
    p3: Int?,
    p4: Long?,
    p5: Long?,
    p6: ByteArray?,
    p7: String?,
    p8: String?,
    p9: ByteArray?,
    p10: ByteArray?,
    p11: String?,
    p12: ByteArray?,
    p13: ByteArray?,
  ): Any = NewsRecordQueries.lambda7(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13)
}
