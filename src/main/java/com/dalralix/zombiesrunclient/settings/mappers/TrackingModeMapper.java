/*
 * Maps a tracking mode to a localized title and summary pair for its setting, reading strings
 * through the Context given at construction. It never returns null and throws for a mode it does
 * not handle.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.R;

public class TrackingModeMapper implements Mapper<RunSettings.TRACKING_MODE, Pair<String, String>> {
    private Context mContext;

    public TrackingModeMapper(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Pair<String, String> map(@NonNull RunSettings.TRACKING_MODE value) {
        // CONSTANT, ACCEL, GPS and DEBUG each have their own title and summary strings, and DEBUG
        // is handled like the others here.
        switch (value) {
            case CONSTANT :
                return new Pair<String, String>(mContext.getString(R.string.setting_title_constant_speed),
                                                mContext.getString(R.string.setting_summary_constant_speed));
            case ACCEL:
                return new Pair<String, String>(mContext.getString(R.string.setting_title_accelerometer),
                        mContext.getString(R.string.setting_summary_accelerometer));
            case GPS:
                return new Pair<String, String>(mContext.getString(R.string.setting_title_gps),
                        mContext.getString(R.string.setting_summary_gps));
            case DEBUG:
                return new Pair<String, String>(mContext.getString(R.string.setting_title_debug),
                        mContext.getString(R.string.setting_summary_debug));
        }
        // Any mode not matched above throws a RuntimeException naming it, which keeps the NonNull
        // promise of map.
        throw new RuntimeException("unexpected tracking mode " + value);
    }
}
