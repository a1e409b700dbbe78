/*
 * Wraps a path inside the app's bundled assets as a FileHandle and opens it through the Context's
 * AssetManager on each call to open; no stream is held between calls.
 */
package com.dalralix.coreutils.files;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileHandle implements FileHandle {
    public static final String TAG = AssetFileHandle.class.getSimpleName();
    private File mFile;
    private Context mContext;

    public AssetFileHandle(Context context, File file) {
        mContext = context;
        mFile = file;
        // The cache key is set only for a non-null file, so with a null file getCacheKey returns
        // null until setCacheKey is called. The key mixes lastModified, the absolute path and the
        // path itself.
        if (mFile != null) {
            mCacheKey = mFile.lastModified() + "_" + mFile.getAbsolutePath() + "_" + mFile;
        }
    }

    private String mCacheKey;

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }

    @Override
    public InputStream open() {
        try {
            // A missing asset surfaces as an IOException and maps to null, so null from open means
            // the asset is absent or unreadable.
            return mContext.getAssets().open(mFile.getPath());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    /**
     * The handle holds no open resource, so only streams returned by open need closing.
     */
    @Override
    public void close() throws IOException {

    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(AssetFileHandle.class.getSimpleName());
        sb.append(" : path ").append(mFile.getPath());
        sb.append(">");

        return sb.toString();
    }

}
