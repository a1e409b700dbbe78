/*
 * Acts as a 21-argument row mapper that passes each column value straight to
 * RaceRecordQueries.createSelectAllRow and returns the object it builds.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function21

class RaceRecordQueriesLambda8 : Function21<String, String, Int?, Long?, Long?, ByteArray?, String?, ByteArray?, String?, String?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, Long?, Long?, Long?, Long?, String?, String?, ByteArray?, Any> {
  /**
   * Only the first two arguments are non-null. The other nineteen may be null and are passed
   * through unchanged, in the same order.
   */
  override fun invoke(
    p1: String,
    p2: String,
    p3: Int?,
    p4: Long?,
    p5: Long?,
    p6: ByteArray?,
    p7: String?,
    p8: ByteArray?,
    p9: String?,
    p10: String?,
    p11: ByteArray?,
    p12: ByteArray?,
    p13: ByteArray?,
    p14: ByteArray?,
    p15: Long?,
    p16: Long?,
    p17: Long?,
    p18: Long?,
    p19: String?,
    p20: String?,
    p21: ByteArray?,
  ): Any = RaceRecordQueries.createSelectAllRow(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21)
}
