/*
 * Maps a unit standard to its localized distance unit label, reading string resources through the
 * Context given at construction.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.R;

public class DistanceUnitToNameMapper implements Mapper<RunSettings.UNIT_STANDARD, String> {
    private Context mContext;

    public DistanceUnitToNameMapper(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public String map(@NonNull RunSettings.UNIT_STANDARD value) {
        switch (value) {
            case IMPERIAL:
                return mContext.getString(R.string.distance_label_miles);
            // Any standard other than IMPERIAL, METRIC included, gets the kilometres label.
            default:
                return mContext.getString(R.string.distance_label_kilometres);
        }
    }
}
