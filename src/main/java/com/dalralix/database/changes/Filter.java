/*
 * Predicate that decides whether an object changed by a given transaction type is kept in a change
 * set.
 */
package com.dalralix.database.changes;

import com.dalralix.database.Database;

public interface Filter<T> {
   boolean include(T object, Database.TRANSACTION_TYPE type);
}
