/*
 * Passes a callback that takes a String straight to ItemFrequencyTableRecordQueries.runInBlock,
 * exposing that function as an object.
 */
package com.dalralix.gumyocho.contentstore.db

internal class ItemFrequencyTableRecordQueriesRunInBlock : Function1<
        @kotlin.ParameterName(name = "it") Function1<String, Unit>,
        Unit,
        > {
  public override fun invoke(it: Function1<String, Unit>): Unit = ItemFrequencyTableRecordQueries.runInBlock(it)
}
