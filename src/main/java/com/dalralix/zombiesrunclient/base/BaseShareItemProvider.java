package com.dalralix.zombiesrunclient.base;

import android.content.Context;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiesrunclient.utils.BaseShareItem;

/**
 * A screen that can share a picture of the base: it gives the share item of its current view, an
 * empty Box while it has none.
 */
public interface BaseShareItemProvider
{
    Observable<Box<BaseShareItem>> getBaseShareItem(Context context);
}
