/*
 * Wraps ArtefactRecordQueries.argsToRecord as a ten-argument function that passes the values
 * through unchanged and in the same order to build an ArtefactRecord.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function10

/**
 * All ten parameters are non-null here, unlike Lambda9 and Lambda11.
 */
public class ArtefactRecordQueriesLambda1 : Function10<String, String, Int, Long, Long, ByteArray, ByteArray, String, String, ByteArray, ArtefactRecord> {
  public override fun invoke(
    arg0: String,
    arg1: String,
    arg2: Int,
    arg3: Long,
    arg4: Long,
    arg5: ByteArray,
    arg6: ByteArray,
    arg7: String,
    arg8: String,
    arg9: ByteArray,
  ): ArtefactRecord = ArtefactRecordQueries.argsToRecord(arg0, arg1, arg2, arg3, arg4, arg5, arg6,
      arg7, arg8, arg9)
}
