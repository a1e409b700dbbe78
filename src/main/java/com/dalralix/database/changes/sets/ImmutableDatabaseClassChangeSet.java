/*
 * Copies another class change set once, keeping per transaction type only the objects the filter
 * includes, so later edits to the source do not show here. A type whose kept list would be empty
 * gets no entry, so getChangedObjects returns null for it rather than an empty collection, and
 * isEmpty is true exactly when nothing passed the filter for any type.
 */
package com.dalralix.database.changes.sets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.database.Database;
import com.dalralix.database.changes.DatabaseClassChangeSet;
import com.dalralix.database.changes.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

/**
 * The changes of one class that its filter includes, fixed when built.
 */
public class ImmutableDatabaseClassChangeSet<T> extends AbstractDatabaseClassChangeSet<T> {
    private final EnumMap<Database.TRANSACTION_TYPE, Collection<T>> mChanges = new EnumMap<>(Database.TRANSACTION_TYPE.class);

    public ImmutableDatabaseClassChangeSet(@NonNull DatabaseClassChangeSet<T> changes, @NonNull Filter<T> filter) {
        for (Database.TRANSACTION_TYPE type : Database.TRANSACTION_TYPE.values()) {
            Collection<T> objects = changes.getChangedObjects(type);
            // A source type with no changes is skipped, the same as one where the filter keeps
            // nothing.
            if (objects == null) continue;
            ArrayList<T> kept = new ArrayList<>();
            for (T object : objects) {
                if (filter.include(object, type)) kept.add(object);
            }
            // Leaving empty lists out is what lets isEmpty rely on the map's own emptiness.
            if (!kept.isEmpty()) mChanges.put(type, kept);
        }
    }

    @Nullable
    @Override
    public Collection<T> getChangedObjects(Database.TRANSACTION_TYPE type) {
        return mChanges.get(type);
    }

    @Override
    public boolean isEmpty() {
        return mChanges.isEmpty();
    }
}
