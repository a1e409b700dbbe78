/*
 * Reads a file's text and parses it with Gson into the requested class, returning null when the
 * file does not exist or its JSON is malformed.
 */
package com.dalralix.zombiesrunclient.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalralix.coreutils.StringUtilities;

import java.io.File;

public class GsonUtils
{
    /*
     * Handle errors gracefully.
     * @return the parsed object, or null if it was not successfully loaded
     */
    @Nullable
    public static <T> T loadGsonedObjectFromFile(@NonNull Class<T> gsonedClass, @NonNull File file) {
        // A missing file skips reading and parsing and falls through to the null return.
        if (file.exists()) {
            final String json = StringUtilities.getString(file);

            final Gson gson = new Gson();
            try {
                return gson.fromJson(json, gsonedClass);
            } catch (JsonSyntaxException e) {
                // Syntax errors are logged to Crashlytics as a non-fatal exception carrying the
                // raw text, or "null string" when reading gave none, instead of propagating.
                Crashlytics.getInstance().core.logException(new Exception("malformed json exception raised processing gson: " + (
                        json == null ? "null string" : json)));
            }
        }
        return null;
    }
}
