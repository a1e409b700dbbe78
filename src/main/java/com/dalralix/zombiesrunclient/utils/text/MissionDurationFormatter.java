/*
 * Turns raw clip-spacing numbers into localized readouts: a distance in yards or kilometres and a
 * minute value, each made by filling a string resource format with a DecimalFormat-rendered
 * number.
 */
package com.dalralix.zombiesrunclient.utils.text;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.R;

import java.text.DecimalFormat;

public class MissionDurationFormatter {
    public static final double progressFactorClipSpacingLength = 100;
    private static final DecimalFormat clipSpacingTimeDecimalFormat = new DecimalFormat("0.0");
    private static final DecimalFormat clipSpacingLengthDecimalFormat = new DecimalFormat("0");

    public static String getDistanceString(@NonNull Context c, @NonNull Double value, @NonNull RunSettings.UNIT_STANDARD unitStandard) {
        String key, rtn;
        switch (unitStandard) {
            case IMPERIAL:
                // Converts with the factor 1.09361 and rounds to the nearest 100, e.g. value 1000
                // gives 1093.61, then 10.9361 rounds to 11, so 1100 yards.
                double yards = Math.round(1.09361 * value / progressFactorClipSpacingLength) * progressFactorClipSpacingLength;
                key = c.getString(R.string.mission_settings_clip_spacing_distance_readout);
                rtn = String.format(key, clipSpacingLengthDecimalFormat.format(yards),
                        c.getString(R.string.mission_settings_clip_spacing_distance_label_imperial));
                break;
            // Every standard other than IMPERIAL lands here; value is divided by 1000 and shown
            // with one decimal, e.g. 1500 gives "1.5".
            default:
                double km = value / 1e3;
                key = c.getString(R.string.mission_settings_clip_spacing_distance_readout);
                rtn = String.format(key, clipSpacingTimeDecimalFormat.format(km),
                        c.getString(R.string.mission_settings_clip_spacing_distance_label_metric));
                break;
        }
        return rtn;
    }

    public static String getDurationString(@NonNull Context c, @NonNull Double value) {
        String key = c.getString(R.string.mission_settings_clip_spacing_minute_readout);
        // Shown with one decimal, e.g. 7.46 gives "7.5".
        return String.format(key, clipSpacingTimeDecimalFormat.format(value));
    }
}
