/*
 * Wraps ItemFrequencyTableRecordQueries.updateRow as a seven-argument function object. Invoke
 * forwards its arguments unchanged and in the same order, and returns whatever updateRow returns,
 * typed as Any. The byte array is handed on as the same reference it received.
 */
package com.dalralix.gumyocho.contentstore.db

internal class ItemFrequencyTableRecordQueriesUpdateRow : Function7<
        @kotlin.ParameterName(name = "uri") String,
        @kotlin.ParameterName(name = "historyId") String,
        @kotlin.ParameterName(name = "countA") kotlin.Int,
        @kotlin.ParameterName(name = "countB") kotlin.Long,
        @kotlin.ParameterName(name = "num") kotlin.Long,
        @kotlin.ParameterName(name = "ids") String,
        @kotlin.ParameterName(name = "num2") ByteArray,
        Any,
        > {
  public override fun invoke(
    uri: String,
    historyId: String,
    countA: Int,
    countB: Long,
    num: Long,
    ids: String,
    num2: ByteArray,
  ): Any = ItemFrequencyTableRecordQueries.updateRow(uri, historyId, countA, countB, num, ids, num2)
}
