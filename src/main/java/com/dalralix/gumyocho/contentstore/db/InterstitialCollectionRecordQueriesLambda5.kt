/*
 * Hands the emit callback to emitFirstTables and returns that call's result as Any.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function1

class InterstitialCollectionRecordQueriesLambda5 : Function1<(String) -> Unit, Any> {
  override fun invoke(emit: (String) -> Unit): Any = InterstitialCollectionRecordQueries.emitFirstTables(emit)
}
