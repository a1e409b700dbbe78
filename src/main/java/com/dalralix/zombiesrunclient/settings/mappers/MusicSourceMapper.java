/*
 * Maps a music source to a title and summary pair of localized strings for its setting, using the
 * Context supplied at construction.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.R;

public class MusicSourceMapper implements Mapper<RunSettings.MUSIC_SOURCE, Pair<String, String>> {
    /**
     * Kept only to resolve the string resources in map.
     */
    Context mContext;

    public MusicSourceMapper(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Pair<String, String> map(@NonNull RunSettings.MUSIC_SOURCE value) {
        // EXTERNAL and INTERNAL each get their own strings; any other constant leaves the switch
        // and takes the internal player strings after it, so the result is never null.
        switch (value) {
            case EXTERNAL:
                return new Pair<>(mContext.getString(R.string.setting_title_external_player),
                        mContext.getString(R.string.setting_summary_external_player));
            case INTERNAL:
                return new Pair<>(mContext.getString(R.string.setting_title_internal_player),
                        mContext.getString(R.string.setting_summary_internal_player));
        }
        // default to internal
        return new Pair<>(mContext.getString(R.string.setting_title_internal_player),
                          mContext.getString(R.string.setting_summary_internal_player));
    }
}
