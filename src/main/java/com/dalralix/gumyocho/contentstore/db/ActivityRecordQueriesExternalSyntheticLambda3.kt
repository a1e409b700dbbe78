/*
 * Adapts nine untyped arguments to a typed row signature and forwards them to a static
 * ActivityRecordQueries helper. The signature is two strings, a nullable Int, two nullable Longs,
 * a nullable byte array and three nullable strings.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function9

public class ActivityRecordQueriesExternalSyntheticLambda3 : Function9<Any?, Any?, Any?, Any?, Any?,
    Any?, Any?, Any?, Any?, Any> {
  override operator fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
    p4: Any?,
    p5: Any?,
    p6: Any?,
    p7: Any?,
    p8: Any?,
    p9: Any?
  ): Any = ActivityRecordQueries.`$r8$lambda$dlWWgiaiAr8XFiF21Q0mf5zynLA`(p1 as String,
      p2 as String, p3 as Int?, p4 as Long?, p5 as Long?, p6 as ByteArray?, p7 as String?, p8 as
      String?, p9 as String?)
}
