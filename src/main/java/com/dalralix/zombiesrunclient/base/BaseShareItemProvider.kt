package com.dalralix.zombiesrunclient.base

import android.content.Context
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.utils.BaseShareItem

/** A screen that can give the share item of the base it shows (empty while it has none). */
interface BaseShareItemProvider {
    fun getBaseShareItem(context: Context): Observable<Box<BaseShareItem>>
}
