/*
 * A generator with no backing store: every lookup returns null and exists is always false, so any
 * code given it behaves as if no file is present.
 */
package com.dalralix.coreutils.files;

import androidx.annotation.NonNull;

public class EmptyFileHandleGenerator implements FileHandleGenerator {
    @Override
    public FileHandle createFileHandle(String relativeFileName) {
        return null;
    }

    @Override
    public boolean exists(String relativeFileName) {
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return EmptyFileHandleGenerator.class.getSimpleName() + " NO baseFolder ";
    }
}
