/*
 * Formats a byte count as a short size string with a binary unit.
 */
package com.dalralix.zombiesrunclient.utils;

import java.text.DecimalFormat;

public class TextFormatter
{
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Picks the power of 1024; e.g. 1536 gives log ratio 1.06, truncated to 1, printing "1.5
        // KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
