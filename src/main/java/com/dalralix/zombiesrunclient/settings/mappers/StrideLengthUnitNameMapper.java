/*
 * Maps a unit standard to the localized stride length unit label, metres or feet, reading strings
 * through the Context given at construction.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.R;

public class StrideLengthUnitNameMapper implements Mapper<RunSettings.UNIT_STANDARD, String> {
    Context mContext;

    public StrideLengthUnitNameMapper(Context activity) {
        mContext = activity;
    }

    @NonNull
    @Override
    public String map(@NonNull RunSettings.UNIT_STANDARD value) {
        switch (value) {
            case METRIC:
                return mContext.getString(R.string.metres_label);
            case IMPERIAL:
                return mContext.getString(R.string.feet_label);
            // Any standard other than METRIC and IMPERIAL throws a RuntimeException naming the
            // value instead of returning a label.
            default:
                throw new RuntimeException("Invalid StrideLengthUnit " + value);
        }
    }
}
