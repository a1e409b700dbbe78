/*
 * Converts between epoch-millisecond timestamps and text using the shared
 * ZRConstants.DATE_FORMATTER, so both directions use one format.
 */
package com.dalralix.zombiesrunclient.utils;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.ZRConstants;

import java.util.Date;

import org.joda.time.DateTime;

public class RunDataGsonUtils
{
    public static String fromTime(long timeStampMillis) {
        return ZRConstants.DATE_FORMATTER.print(new DateTime(timeStampMillis));
    }

    /**
     * Joda throws IllegalArgumentException for text the formatter cannot parse.
     */
    public static Date toDate(@NonNull String dateRepresentation) {
        return ZRConstants.DATE_FORMATTER.parseDateTime(dateRepresentation).toDate();
    }
}
