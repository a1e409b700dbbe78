package com.dalralix.zombiesrunclient;

import androidx.annotation.Nullable;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Locale;

/**
 * Constants shared by the content, player data and screens.
 */
public class ZRConstants {

    /**
     * Dates in content and player data are ISO 8601 text without milliseconds, as the server writes them.
     */
    public static final DateTimeFormatter DATE_FORMATTER = ISODateTimeFormat.dateTimeNoMillis();

    /**
     * Dates and numbers shown in the app are formatted in English, whatever the device's locale.
     */
    public static final Locale DEFAULT_LOCALE = Locale.US;

    /**
     * The slices of a radio mission. Each scene belongs to one, named by one letter; a kernel component lists the
     * slices whose scenes may follow.
     */
    public enum RADIO_SCENE_SLICE {
        A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z;

        /**
         * The slice named by the letter, in either case, or null for anything else.
         */
        public static RADIO_SCENE_SLICE getEnum(@Nullable String key) {
            for (RADIO_SCENE_SLICE slice : values()) {
                if (slice.name().equalsIgnoreCase(key)) {
                    return slice;
                }
            }
            return null;
        }
    }
}
