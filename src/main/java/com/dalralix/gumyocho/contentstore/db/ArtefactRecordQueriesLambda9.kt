/*
 * Forwards ten values unchanged to argsToRecordAlt to build an ArtefactRecord. Here only the
 * second and ninth parameters are nullable, while in Lambda11 the eighth and tenth are nullable as
 * well.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function10

public class ArtefactRecordQueriesLambda9 : Function10<String, String?, Int, Long, Long, ByteArray, ByteArray, String, String?, ByteArray, ArtefactRecord> {
  public override fun invoke(
    arg0: String,
    arg1: String?,
    arg2: Int,
    arg3: Long,
    arg4: Long,
    arg5: ByteArray,
    arg6: ByteArray,
    arg7: String,
    arg8: String?,
    arg9: ByteArray,
  ): ArtefactRecord = ArtefactRecordQueries.argsToRecordAlt(arg0, arg1, arg2, arg3, arg4, arg5,
      arg6, arg7, arg8, arg9)
}
