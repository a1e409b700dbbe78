/*
 * Maps a unit standard to the long localized pace unit label, minutes per kilometre or minutes per
 * mile, through the Context given at construction.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.R;

public class PaceUnitNameMapper implements Mapper<RunSettings.UNIT_STANDARD, String> {
    Context mContext;

    public PaceUnitNameMapper(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public String map(@NonNull RunSettings.UNIT_STANDARD value) {
        switch (value) {
            case METRIC:
                return mContext.getString(R.string.mins_km_label);
            case IMPERIAL:
                return mContext.getString(R.string.mins_miles_label);
            // Only METRIC and IMPERIAL are handled; any other constant throws a RuntimeException
            // that names the value rather than returning a label.
            default:
                throw new RuntimeException("invalid Pace unit " + value);
        }
    }
}
