/*
 * A share-image callback that can also be given further callbacks at numbered positions.
 */
package com.dalralix.zombiesrunclient.utils;

public interface CompoundShareImageCallback extends ShareImageCallback {
    void setCompoundCallback(int index, ShareImageCallback callback);
}
