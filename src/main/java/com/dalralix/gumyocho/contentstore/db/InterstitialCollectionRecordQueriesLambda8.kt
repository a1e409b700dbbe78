/*
 * Hands the emit callback to emitThirdTables and returns that call's result as Any.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function1

class InterstitialCollectionRecordQueriesLambda8 : Function1<(String) -> Unit, Any> {
  override fun invoke(emit: (String) -> Unit): Any = InterstitialCollectionRecordQueries.emitThirdTables(emit)
}
