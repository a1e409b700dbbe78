/*
 * Builds a fixed snapshot of per-class change sets. A class's set is wrapped in its Filter when
 * one is registered, and classes whose resulting set is empty are dropped. Lookups cast the stored
 * set to the requested type.
 */
package com.dalralix.database.changes.sets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.database.changes.DatabaseChangeSet;
import com.dalralix.database.changes.DatabaseClassChangeSet;
import com.dalralix.database.changes.Filter;
import com.dalralix.database.changes.FilterMap;

import java.util.HashMap;
import java.util.Map;

public class ImmutableDatabaseChangeSet implements DatabaseChangeSet {
  @NonNull
  private HashMap<Class<?>, DatabaseClassChangeSet<?>> mChanges;

  public <T> ImmutableDatabaseChangeSet(@NonNull HashMap<Class<?>, DatabaseClassChangeSet<?>> change,  @Nullable FilterMap filters) {
    // Entries go into a new map, so later changes to the caller's map don't alter this snapshot.
    mChanges = new HashMap<>();
    if(filters == null) {
      // With no filters given, every class is kept unfiltered.
      filters = new FilterMap();
      filters.setIncludesUnfilteredClasses(true);
    }
    for(Map.Entry<Class<?>, DatabaseClassChangeSet<?>> entry : change.entrySet()) {
      Class<?> classType = entry.getKey();
      DatabaseClassChangeSet classChangeSet1 = entry.getValue();
      Filter filter = filters.get(classType);
      DatabaseClassChangeSet<?> classChangeSet;

      // If filters has an entry only for Foo and unfiltered classes are excluded, Foo's set is
      // wrapped in its filter and a Bar entry is skipped.
      if(filter != null) {
        classChangeSet = new ImmutableDatabaseClassChangeSet<>(classChangeSet1, filter);
      }
      else if(filters.includesUnfilteredClasses()) {
        classChangeSet = classChangeSet1;
      }
      else {
        continue;
      }
      // Empty sets are left out, so isEmpty is true only when no class has changes, and a lookup
      // for those classes returns null.
      if(!classChangeSet.isEmpty()) {
        mChanges.put(classType, classChangeSet);
      }
    }
  }

  public ImmutableDatabaseChangeSet(@NonNull HashMap<Class<?>, DatabaseClassChangeSet<?>> change) {
    this(change, null);
  }

  @Nullable
  @Override
  public <T> DatabaseClassChangeSet<T> getChangeSetForClass(Class<T> clazz) {
    return (DatabaseClassChangeSet<T>) mChanges.get(clazz);
  }

  @Override
  public boolean isEmpty() {
    return mChanges.isEmpty();
  }
}
