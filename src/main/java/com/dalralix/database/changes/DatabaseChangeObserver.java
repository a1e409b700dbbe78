/*
 * Callback interface that receives a DatabaseChangeSet describing database changes.
 */
package com.dalralix.database.changes;

public interface DatabaseChangeObserver {
  void onChange(DatabaseChangeSet changeSet);
}
