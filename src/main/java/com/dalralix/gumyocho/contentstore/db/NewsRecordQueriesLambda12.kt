/*
 * Wraps NewsRecordQueries.lambda12 as a function object that takes a String callback.
 */
package com.dalralix.gumyocho.contentstore.db

class NewsRecordQueriesLambda12 : Function1<Function1<String, Unit>, Any> {
  override operator fun invoke(p1: Function1<String, Unit>): Any = NewsRecordQueries.lambda12(p1)
}
