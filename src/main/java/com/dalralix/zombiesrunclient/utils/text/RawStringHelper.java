/*
 * Reads text from assets or raw resources into a String via streamToString, and offers a
 * first-letter vowel check.
 */
package com.dalralix.zombiesrunclient.utils.text;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawStringHelper {
    /**
     * Returns null when the asset can't be opened; try-with-resources closes the stream.
     */
    public static String getAsset(Context c, @NonNull String resource) {
        try (InputStream is = c.getAssets().open(resource)) {
            return streamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    public static String getString(Context c, final int rawId) {
        InputStream is = c.getResources().openRawResource(rawId);
        String s = streamToString(is);
        // A close failure is ignored and the text already read is still returned.
        try {
            is.close();
        } catch (IOException e) {
        }
        return s;
    }

    public static boolean startsWithVowel(String word) {
        // Only a, e, i, o, u in either case count; an empty word throws from charAt(0).
        return "aeiou".indexOf(Character.toLowerCase(word.charAt(0))) >= 0;
    }

    public static String streamToString(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // Each line gets "\n" appended, so "a\r\nb" yields "a\nb\n"; on a read error the text
            // read so far is returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
