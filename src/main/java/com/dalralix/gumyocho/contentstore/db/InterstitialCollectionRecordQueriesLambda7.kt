/*
 * Hands the emit callback to emitSecondTables and returns that call's result as Any.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.Function1

class InterstitialCollectionRecordQueriesLambda7 : Function1<(String) -> Unit, Any> {
  override fun invoke(emit: (String) -> Unit): Any = InterstitialCollectionRecordQueries.emitSecondTables(emit)
}
