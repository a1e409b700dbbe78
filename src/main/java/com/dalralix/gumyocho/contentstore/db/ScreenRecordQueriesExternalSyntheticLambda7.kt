/*
 * Forwards twelve arguments (two strings, an Int, two longs, four strings, two longs and a
 * ByteArray) in the same order to a selectByUri helper on ScreenRecordQueries and returns its
 * result; it holds no state of its own.
 */
package com.dalralix.gumyocho.contentstore.db

public class ScreenRecordQueriesExternalSyntheticLambda7 : Function12<String, String, Int, Long,
    Long, String, String, String, String, Long, Long, ByteArray, Any> {
  public override fun invoke(
    p1: String,
    p2: String,
    p3: Int,
    p4: Long,
    p5: Long,
    p6: String,
    p7: String,
    p8: String,
    p9: String,
    p10: Long,
    p11: Long,
    p12: ByteArray,
  ): Any = ScreenRecordQueries.`selectByUri$lambda$10`(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11,
      p12)
}
