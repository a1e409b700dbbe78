/*
 * Exposes the static secondRowMapper as a six-argument function object; each call forwards its six
 * arguments in order and returns the mapper's result.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function6

class InterstitialCollectionRecordQueriesLambda3 :
    Function6<String, String, Int, Long, Long, ByteArray, Any> {
  override fun invoke(
    p1: String,
    p2: String,
    p3: Int,
    p4: Long,
    p5: Long,
    p6: ByteArray,
  ): Any = InterstitialCollectionRecordQueries.secondRowMapper(
      p1, 
      p2, 
      p3, 
      p4, 
      p5, 
      p6
    )
}
