/*
 * Wraps NewsRecordQueries.lambda3 as a function object that takes a String callback.
 */
package com.dalralix.gumyocho.contentstore.db

class NewsRecordQueriesLambda3 : Function1<Function1<String, Unit>, Any> {
  override operator fun invoke(p1: Function1<String, Unit>): Any = NewsRecordQueries.lambda3(p1)
}
