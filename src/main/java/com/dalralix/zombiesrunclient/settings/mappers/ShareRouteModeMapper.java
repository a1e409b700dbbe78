/*
 * Maps a route sharing mode to a localized title and summary pair for its setting, reading strings
 * through the Context given at construction.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.playerdata.records.ShareSettingsRecord;

public class ShareRouteModeMapper implements Mapper<ShareSettingsRecord.RouteShareMode, Pair<String, String>> {
    private Context mContext;

    public ShareRouteModeMapper(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public Pair<String, String> map(@NonNull ShareSettingsRecord.RouteShareMode value) {
        // ALWAYS, NEVER and ASK each return their own title and summary strings.
        switch (value) {
            case ALWAYS:
                return new Pair<String, String>(mContext.getString(R.string.setting_title_share_route_always),
                mContext.getString(R.string.setting_summary_share_route_always));
            case NEVER:
                return new Pair<String, String>(mContext.getString(R.string.setting_title_share_route_never),
                mContext.getString(R.string.setting_summary_share_route_never));
            case ASK:
                return new Pair<String, String>(mContext.getString(R.string.setting_title_share_route_ask),
                mContext.getString(R.string.setting_summary_share_route_ask));
        }
        // Reached only for a constant the switch does not handle; the result is then null, which
        // the Nullable annotation on map permits and callers must check.
        return null;
    }
}
