package com.dalralix.coreutils.files;

/**
 * Makes handles for files named relative to a base.
 */
public interface FileHandleGenerator {
    FileHandle createFileHandle(String relativeFileName);

    boolean exists(String relativeFileName);
}
