/*
 * Turns colour strings of the form "rgba(r, g, b, a)", whose components are fractions from 0 to 1,
 * into Android's packed ARGB integers.
 */
package com.dalralix.zombiesrunclient.content;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ColorParser {
    private static int convertColorStringToInt(@NonNull String str) {
        // Scales a fraction to 0 to 255 with rounding and caps it at 255; for example "0.5" gives
        // round(127.5) = 128.
        return Math.min(255, Math.round(Float.valueOf(str) * 255));
    }

    public static int convertAssociatedColorStringToInt(@Nullable String str) {
        if (str == null || str.isEmpty()) {
            // Null or empty input yields 0, which is fully transparent black.
            return 0;
        }
        // Drops everything from the last ')' onward, then splits on '(' to separate the prefix
        // from the component list.
        String colorSection = str.substring(0, str.lastIndexOf(")"));
        String[] colorSections = colorSection.split("\\(");
        if (!colorSections[0].equalsIgnoreCase("rgba"))
        {
            throw new RuntimeException("unsupported color string prefix " + colorSections[0]);
        }
        String colors = colorSections[1];
        // Components must be separated by exactly a comma and one space. For example, "rgba(1,
        // 0.5, 0, 1)" yields alpha 255, red 255, green 128 and blue 0, which is 0xFFFF8000. Alpha
        // comes last in the string but first in Color.argb.
        String[] colorSegments = colors.split(", ");
        return Color.argb(
                convertColorStringToInt(colorSegments[3]),
                convertColorStringToInt(colorSegments[0]),
                convertColorStringToInt(colorSegments[1]),
                convertColorStringToInt(colorSegments[2]));
    }
}
