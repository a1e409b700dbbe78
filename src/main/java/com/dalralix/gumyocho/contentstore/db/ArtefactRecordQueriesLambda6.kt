/*
 * Forwards ten non-null values unchanged to argsToRecordCopy. It takes the same parameter types as
 * Lambda1 but produces an ArtefactRecordCopy instead of an ArtefactRecord.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function10

public class ArtefactRecordQueriesLambda6 : Function10<String, String, Int, Long, Long, ByteArray, ByteArray, String, String, ByteArray, ArtefactRecordCopy> {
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
  ): ArtefactRecordCopy = ArtefactRecordQueries.argsToRecordCopy(arg0, arg1, arg2, arg3, arg4, arg5,
      arg6, arg7, arg8, arg9)
}
