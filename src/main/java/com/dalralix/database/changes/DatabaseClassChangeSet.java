/*
 * Holds the changes for one model class, listed by transaction type;
 * AbstractDatabaseClassChangeSet routes the delete, insert and update getters through
 * getChangedObjects, and any of them may return null.
 */
package com.dalralix.database.changes;

import androidx.annotation.Nullable;

import com.dalralix.database.Database;

import java.util.Collection;

public interface DatabaseClassChangeSet<T> {
  @Nullable
  Collection<T> getChangedObjects(Database.TRANSACTION_TYPE type);

  @Nullable
  Collection<T> getDeletedObjects();

  @Nullable
  Collection<T> getInsertedObjects();

  @Nullable
  Collection<T> getUpdatedObjects();

  boolean isEmpty();
}
