/*
 * Looks up localized format strings by key in a string map. Keys are built from a prefix joined by
 * underscores to unit symbols, to a "name" tag and symbol, or to a base and denominator dimension
 * for fraction formats. A missing key logs an error and returns an empty string, not null.
 */
package com.dalralix.zombiesrunclient.utils.number;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.dimensioned_number.Dimension;
import com.dalralix.gameengine.dimensioned_number.Unit;

import java.util.HashMap;
import java.util.List;

/**
 * Class to store localized language strings for an NumberFormatter.  This is backed by a
 * HashMap<String, String>
 */

public class NumberFormatterData  {
    private static final String TAG = "NumberFormatterData";
    private HashMap<String, String> stringMap;

    @Nullable
    public String getString(String key) {
        if(stringMap.containsKey(key)) {
            return stringMap.get(key);
        }
        else {
            Log.e(TAG, "String not found for key " + key);
            return "";
        }
    }

    @Nullable
    public String getString(String prefix, @NonNull Unit unit) {
        // Single-unit key such as "short_" plus the unit's symbol.
        String key = prefix + "_" + unit.getSymbol();
        if(stringMap.containsKey(key)) {
            return stringMap.get(key);
        }
        else {
            Log.e(TAG, "String not found for key " + key);
            return "";
        }
    }

    @Nullable
    public String getNameString(String prefix, @NonNull Unit unit) {
        // The "_name_" segment keeps unit-name keys apart from format keys with the same prefix.
        String key = prefix + "_name_" + unit.getSymbol();
        if(stringMap.containsKey(key)) {
            return stringMap.get(key);
        }
        else {
            Log.e(TAG, "Name string not found for key " + key);
            return "";
        }
    }

    @Nullable
    public String getFractionFormatString(@NonNull Dimension baseElement, @NonNull Dimension denominator) {
        // Built from the two dimensions' toString, not from unit symbols.
        String key = "fraction_format_" + baseElement.toString() + "_" + denominator.toString();
        if(stringMap.containsKey(key)) {
            return stringMap.get(key);
        }
        else {
            Log.e(TAG, "Name string not found for key " + key);
            return "";
        }
    }

    @Nullable
    public String getString(@NonNull String prefix, @NonNull List<Unit> units) {
        // Symbols are appended in list order, so units h then min give prefix_h_min, and a
        // different order finds a different key.
        StringBuilder builder = new StringBuilder(prefix);
        for(Unit iUnit : units) {
            builder.append("_").append(iUnit.getSymbol());
        }

        if(stringMap.containsKey(builder.toString())) {
            return stringMap.get(builder.toString());
        }
        else {
            Log.e(TAG, "String not found for key " + builder);
            return "";
        }
    }
}
