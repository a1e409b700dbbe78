package com.dalralix.gumyocho.contentstore.db

// Passes the table-change emitter on to the queries' notifier.
class CollectionRecordQueriesExternalSyntheticLambda7 : Function1<Any?, Any?> {
    public constructor()

    public final override operator fun invoke(p1: Any?): Any? {
        // A null emitter passes the cast, and any non-function throws ClassCastException.
        return CollectionRecordQueries.deleteNotifier(p1 as Function1<*, *>?)
    }
}
