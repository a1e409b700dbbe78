/*
 * Looks up entries of the expansion archive and hands out handles that reopen them on demand.
 * createFileHandle tests a path by opening and closing a stream, so it makes a handle only for a
 * path the archive can read at that moment. Each handle's open goes back through the generator's
 * open, and close releases the stream from that handle's latest open.
 */
package com.dalralix.zombiesrunclient.utils.expansion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.dalralix.coreutils.StreamUtils;
import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.files.FileHandleGenerator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves the entries of the expansion (OBB) files; names are entry paths inside the archives.
 */
public class OBBFileHandleGenerator implements FileHandleGenerator {
    @NonNull private final ZipResourceFile mZipResourceFile;

    public OBBFileHandleGenerator(@NonNull ZipResourceFile zipResourceFile) {
        mZipResourceFile = zipResourceFile;
    }

    @Nullable
    @Override
    public FileHandle createFileHandle(@NonNull String relativePath) {
        return exists(relativePath) ? new OBBFileHandle(relativePath) : null;
    }

    @Override
    public boolean exists(String relativePath) {
        InputStream stream = open(relativePath);
        StreamUtils.closeQuietly(stream);
        // An absent entry and a read error both leave the stream null, so both count as not
        // existing.
        return stream != null;
    }

    @Nullable
    private InputStream open(String relativePath) {
        try {
            return mZipResourceFile.getInputStream(relativePath);
        } catch (IOException e) {
            return null;
        }
    }

    private class OBBFileHandle implements FileHandle {
        private final String mPath;
        private String mCacheKey;
        @Nullable private InputStream mStream;

        OBBFileHandle(String path) {
            mPath = path;
            // The default key prefixes the path, e.g. "obb_" plus "audio/a.mp3"; setCacheKey may
            // replace it, even with null.
            mCacheKey = "obb_" + path;
        }

        @Nullable
        @Override
        public String getCacheKey() {
            return mCacheKey;
        }

        @Override
        public void setCacheKey(@Nullable String cacheKey) {
            mCacheKey = cacheKey;
        }

        @Override
        public InputStream open() {
            // Each call overwrites mStream, so close releases only the stream from the latest
            // open.
            mStream = OBBFileHandleGenerator.this.open(mPath);
            return mStream;
        }

        @Override
        public void close() {
            StreamUtils.closeQuietly(mStream);
            mStream = null;
        }
    }
}
