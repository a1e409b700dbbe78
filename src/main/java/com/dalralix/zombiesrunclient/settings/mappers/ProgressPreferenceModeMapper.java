/*
 * Maps a mission progress preference, distance or time, to a localized title and summary pair,
 * reading strings through the Context given at construction.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionSettingsGroups;

public class ProgressPreferenceModeMapper implements Mapper<MissionSettingsGroups.PROGRESS_PREFERENCE, Pair<String, String>> {
    private Context mContext;

    public ProgressPreferenceModeMapper(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public Pair<String, String> map(@NonNull MissionSettingsGroups.PROGRESS_PREFERENCE value) {
        // Each handled constant builds its own pair from two string resources.
        switch (value) {
            case DISTANCE :
                return new Pair<String, String>(mContext.getString(R.string.setting_mission_prefer_distance_title),
                        mContext.getString(R.string.setting_mission_prefer_distance_summary));
            case TIME:
                return new Pair<String, String>(mContext.getString(R.string.setting_mission_prefer_time_title),
                        mContext.getString(R.string.setting_mission_prefer_time_summary));
        }
        // Any constant not listed above yields null, as the Nullable annotation on map allows, so
        // callers must be ready for a missing pair.
        return null;
    }
}
