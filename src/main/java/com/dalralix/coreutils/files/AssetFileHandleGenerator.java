/*
 * Produces asset-backed FileHandles for names under a base folder. It checks existence by opening
 * the asset and closing the probe stream at once, so a returned handle was readable when it was
 * created.
 */
package com.dalralix.coreutils.files;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.StreamUtils;

import java.io.File;
import java.io.InputStream;

public class AssetFileHandleGenerator implements FileHandleGenerator {
    public static final String TAG = "AssetFileHandleGenerator";
    File mBaseFolder;
    private Context mContext;

    public AssetFileHandleGenerator(Context mContext, File mBaseFolder) {
        this.mContext = mContext;
        this.mBaseFolder = mBaseFolder;
    }

    @Override
    public FileHandle createFileHandle(String relativeFileName) {
        File fileWithRelativeName = new File(mBaseFolder, relativeFileName);
        FileHandle fileHandle = createFileHandle(fileWithRelativeName);
        // Opening the asset is the only existence check here: a null stream means the asset is
        // missing, so null is returned instead of a handle that would fail later.
        InputStream stream = fileHandle.open();
        if (stream == null) {
            return null;
        }
        StreamUtils.closeQuietly(stream);
        return fileHandle;
    }

    @Override
    public boolean exists(String relativeFileName) {
        // Builds and probes a full handle, so each call costs one asset open and one close.
        return createFileHandle(relativeFileName) != null;
    }

    @NonNull
    @Override
    public String toString() {
        return AssetFileHandleGenerator.class.getSimpleName() + " has baseFolder ";
    }

    private FileHandle createFileHandle(final File file) {
        return new AssetFileHandle(mContext, file);
    }

}
