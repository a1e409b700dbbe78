/*
 * Implements the delete, insert and update getters by passing the matching TRANSACTION_TYPE to
 * getChangedObjects, so a subclass supplies only that method and isEmpty. Each getter returns
 * whatever getChangedObjects gives for its type, including null.
 */
package com.dalralix.database.changes.sets;

import androidx.annotation.Nullable;

import com.dalralix.database.Database;
import com.dalralix.database.changes.DatabaseClassChangeSet;

import java.util.Collection;

public abstract class AbstractDatabaseClassChangeSet<T> implements DatabaseClassChangeSet<T> {

  @Nullable
  @Override
  public Collection<T> getDeletedObjects() {
    return getChangedObjects(Database.TRANSACTION_TYPE.DELETE);
  }

  @Nullable
  @Override
  public Collection<T> getInsertedObjects() {
    return getChangedObjects(Database.TRANSACTION_TYPE.INSERT);
  }

  @Nullable
  @Override
  public Collection<T> getUpdatedObjects() {
    return getChangedObjects(Database.TRANSACTION_TYPE.UPDATE);
  }

  /**
   * A subclass must return the objects for one transaction type; a null result is passed unchanged
   * to the three typed getters above.
   */
  @Nullable
  @Override
  abstract public Collection<T> getChangedObjects(Database.TRANSACTION_TYPE type);

  @Override
  abstract public boolean isEmpty();
}
