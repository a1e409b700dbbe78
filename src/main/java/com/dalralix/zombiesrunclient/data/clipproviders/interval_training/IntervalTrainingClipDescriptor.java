package com.dalralix.zombiesrunclient.data.clipproviders.interval_training;

import androidx.annotation.NonNull;

/**
 * Descriptors are compared by reference, so two instances with the same tag are still different
 * descriptors.
 */
public class IntervalTrainingClipDescriptor {
    private final String tag; // for toString only, tags don't model for equality, for that we use object identity

    public IntervalTrainingClipDescriptor(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public String toString() {
        return "<ITClipDesc " + tag + ">";
    }
}
