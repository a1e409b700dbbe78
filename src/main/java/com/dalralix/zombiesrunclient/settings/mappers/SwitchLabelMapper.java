/*
 * Turns a boolean into the localized on or off label for a switch setting.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.zombiesrunclient.R;

public class SwitchLabelMapper implements Mapper<Boolean, String> {
    private Context mContext;

    public SwitchLabelMapper(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public String map(Boolean value) {
        // A null value throws on unboxing here rather than mapping to off.
        return mContext.getString(value ? R.string.label_on : R.string.label_off);
    }
}
