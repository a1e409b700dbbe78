/*
 * Groups database changes by model class; the lookup for a class may return null.
 */
package com.dalralix.database.changes;

import androidx.annotation.Nullable;

public interface DatabaseChangeSet {
  @Nullable <T> DatabaseClassChangeSet<T> getChangeSetForClass(Class<T> clazz);

  boolean isEmpty();
}
