/*
 * Forwards ten values unchanged and in order to ArtefactRecordQueries.argsToRecordLast to build an
 * ArtefactRecord.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function10

/**
 * Unlike Lambda1, the second, eighth, ninth and tenth parameters are nullable, so nulls in those
 * slots reach argsToRecordLast.
 */
public class ArtefactRecordQueriesLambda11 : Function10<String, String?, Int, Long, Long, ByteArray, ByteArray, String?, String?, ByteArray?, ArtefactRecord> {
  public override fun invoke(
    arg0: String,
    arg1: String?,
    arg2: Int,
    arg3: Long,
    arg4: Long,
    arg5: ByteArray,
    arg6: ByteArray,
    arg7: String?,
    arg8: String?,
    arg9: ByteArray?,
  ): ArtefactRecord = ArtefactRecordQueries.argsToRecordLast(arg0, arg1, arg2, arg3, arg4, arg5,
      arg6, arg7, arg8, arg9)
}
