/*
 * Resolves names as entry paths inside one zip archive. createFileHandle opens the archive only to
 * confirm the entry exists, closes it, and returns a small handle that opens the archive on its
 * first open call and keeps it until close. exists uses the same check, so each call opens and
 * closes the zip.
 */
package com.dalralix.coreutils.files;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileHandleGenerator implements FileHandleGenerator {
    public static final String TAG = ZipFileHandleGenerator.class.getSimpleName();
    File mZipFile;

    public ZipFileHandleGenerator(@NonNull File zipFile) {
        mZipFile = zipFile;
    }

    @Override
    public FileHandle createFileHandle(@NonNull String zippedResourceName) {
        ZipFile zipFile = null;
        try {
            // A missing or unreadable archive is logged and yields null, the same result as a
            // missing entry.
            zipFile = new ZipFile(mZipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (zipFile == null) {
            return null;
        }
        zipFile.entries();
        // The lookup is by exact entry name, so the requested name must match the path stored in
        // the archive.
        ZipEntry entry = zipFile.getEntry(zippedResourceName);
        if (entry == null) {
            Log.e(TAG, "Cannot find content:" + zippedResourceName);
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
            return null;
        } else {
            ZipFileHandle fileHandle = new ZipFileHandle(mZipFile, zippedResourceName);
            // The key ties the zip's modification time and path to the entry, e.g.
            // 123_/v/abc_img.png, so a new version yields new keys.
            fileHandle.setCacheKey(mZipFile.lastModified() + "_" + mZipFile.getAbsolutePath() + "_" + zippedResourceName);
            try {
                // The probe ZipFile is closed before returning; the handle opens its own ZipFile
                // when it is read.
                zipFile.close();
            } catch (IOException e) {
                Log.w(TAG, "createFileHandle() error creating file handle: " + e.getMessage());
            }

            return fileHandle;
        }
    }

    @Override
    public boolean exists(String relativeFileName) {
        return createFileHandle(relativeFileName) != null;
    }

    @NonNull
    @Override
    public String toString() {
        return ZipFileHandleGenerator.class.getSimpleName() + " NO baseFolder ";
    }

    /**
     * Holds the archive path and entry name. The ZipFile it opens is shared by every stream it
     * returns and stays open until close.
     */
    private static class ZipFileHandle implements FileHandle {
        private File file;
        private String entryPath;
        /**
         * Starts as an empty string rather than null; the generator sets a real key right after
         * construction.
         */
        private String cacheKey = "";
        private ZipFile zip;

        // file is the full path to the zip, entryPath is full path to file within the zip
        public ZipFileHandle(File file, String entryPath) {
            this.file = file;
            this.entryPath = entryPath;
        }

        @Override
        public void close() throws IOException {
            // Closing the ZipFile also closes the streams returned by open, so read them fully
            // first; setting zip to null lets a later open reopen the archive.
            if (zip != null) {
                zip.close();
                zip = null;
            }
        }

        @Override
        @Nullable
        public String getCacheKey() {
            return cacheKey;
        }

        @Override
        public InputStream open() {
            try {
                // The archive is opened once and reused by later calls until close.
                if (zip == null) {
                    zip = new ZipFile(file);
                }
                ZipEntry zipEntry = zip.getEntry(entryPath);
                // An entry missing at read time gives null rather than an exception.
                if (zipEntry != null) {
                    return zip.getInputStream(zipEntry);
                }
            } catch (Exception e) {
                Log.w("ZipFileHandle", "open() error getting stream for " + entryPath + ": " + e.getMessage());
                return null;
            }
            return null;
        }

        @Override
        public void setCacheKey(@Nullable String cacheKey) {
            this.cacheKey = cacheKey;
        }
    }
}
