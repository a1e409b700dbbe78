package com.dalralix.database.changes;

import java.util.HashMap;

/**
 * The change filter of each model class; classes without one are kept only if
 * {@link #includesUnfilteredClasses()}.
 */
public class FilterMap extends HashMap<Class<?>, Filter<?>> {
    private boolean includesUnfilteredClasses;

    public void setIncludesUnfilteredClasses(boolean includesUnfilteredClasses) {
        this.includesUnfilteredClasses = includesUnfilteredClasses;
    }

    public boolean includesUnfilteredClasses() {
        return includesUnfilteredClasses;
    }
}
