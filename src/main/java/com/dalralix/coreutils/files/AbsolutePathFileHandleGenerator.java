/*
 * Resolves relative names against a base folder on the local file system and hands out FileHandles
 * that read those files directly. createFileHandle returns null when the resolved file does not
 * exist, so callers can treat null as absence. exists does the same resolution without building a
 * handle.
 */
package com.dalralix.coreutils.files;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AbsolutePathFileHandleGenerator implements FileHandleGenerator {
    File mBaseFolder;
    public AbsolutePathFileHandleGenerator(File baseFolder) {
        mBaseFolder = baseFolder;
    }

    @Override
    public FileHandle createFileHandle(String relativeFileName) {
        File fileWithRelativeName = new File(mBaseFolder, relativeFileName);
        if (fileWithRelativeName.exists()) {
            return createFileHandle(fileWithRelativeName);
        }
        return null;
    }

    @Override
    public boolean exists(String relativeFileName) {
        File fileWithRelativeName = new File(mBaseFolder, relativeFileName);
        return fileWithRelativeName.exists();
    }

    @NonNull
    @Override
    public String toString() {
        return AbsolutePathFileHandleGenerator.class.getSimpleName() + " has baseFolder ";
    }

    private FileHandle createFileHandle(final File file) {
        return new FileHandle() {
            // The key joins the modification time with the absolute path, e.g. 123_/base/a.json,
            // so a rewritten file gets a new key. The key is fixed when the handle is created, not
            // when it is opened.
            private String cacheKey = file.lastModified() + "_" + file.getAbsolutePath();
            @Override
            public String getCacheKey() {
                return cacheKey;
            }

            @Override
            public InputStream open() {
                try {
                    // Each call opens a fresh stream, and the caller must close it. A file removed
                    // after the handle was created yields null rather than an exception.
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            }

            @Override
            public void setCacheKey(String cacheKey) {
                this.cacheKey = cacheKey;
            }

            // There is nothing to release because the handle itself holds no stream; only the
            // streams returned by open need closing.
            @Override
            public void close() throws IOException {

            }
        };
    }
}
