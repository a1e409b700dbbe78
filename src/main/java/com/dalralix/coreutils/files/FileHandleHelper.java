/*
 * Parses JSON from a FileHandle into an object with Gson. On a null handle or any failure it falls
 * back to parsing "{}", which gives an instance with default field values instead of an exception.
 */
package com.dalralix.coreutils.files;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalralix.coreutils.StreamUtils;
import com.dalralix.coreutils.StringUtilities;

import java.io.InputStream;

public class FileHandleHelper {
    /**
     * Both methods are static synchronized, so all parsing through this class is serialized on the
     * class lock.
     */
    private static final Gson gson = new Gson();
    static final String EMPTY_JSON = "{}";

    /**
     * Create a gsoned object from file handle. Returns non-null result even in case of exception.
     */
    @NonNull
    public synchronized static <T> T getGsonFromPossiblyNullFileHandle(FileHandle handle, Class<T> classType) {
        if (handle == null) {
            return gson.fromJson(EMPTY_JSON, classType);
        }
        return getGsonedObject(handle, classType);
    }

    public synchronized static <T> T getGsonedObject(FileHandle handle, Class<T> classType) {
        InputStream inputStream = null;
        try {
            inputStream = handle.open();
            String data = StringUtilities.getString(inputStream);
            return gson.fromJson(data, classType);
        } catch (Exception e) {
            // Any failure, including a null stream from open, is logged and replaced by the
            // default instance.
            Log.e("FileHandleHelper", "getGsonedObject() exception for class " + classType.getSimpleName(), e);
            return gson.fromJson(EMPTY_JSON, classType);
        } finally {
            // Both the stream and the handle are closed, so the handle is spent after this call;
            // for ZipFileHandle this also releases the ZipFile it cached.
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(handle);
        }
    }
}
