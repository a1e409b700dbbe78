/*
 * Holds a generation string and an ordered set of identifier strings. The no-argument constructor
 * keeps the empty defaults, and getters return the stored fields themselves.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnlockablesInfo implements Gsonable {

    @Nullable
    String generation = "";

    /**
     * LinkedHashSet keeps insertion order and drops duplicate identifiers.
     */
    @NonNull
    Set<String> identifiers = new LinkedHashSet<>();

    @Nullable
    public String getGeneration() {
        return generation;
    }

    @NonNull
    public Set<String> getIdentifiers() {
        return identifiers;
    }

    public UnlockablesInfo() {
        super();
    }

    public UnlockablesInfo(@Nullable final String generation, @NonNull final Set<String> identifiers) {

        // A null argument keeps the empty-string default, so this constructor never stores null.
        if(generation != null) {
            this.generation = generation;
        }

        // The caller's set is stored uncopied, so later changes to it show through getIdentifiers.
        this.identifiers = identifiers;
    }

}
