/*
 * Gives its base class a one-element list whose only entry is null, along with the layout id and
 * binder.
 */
package com.dalralix.listview;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;

public class LayoutSingleRowAdapter<T> extends LayoutRowAdapter<T> {

    public LayoutSingleRowAdapter(@NonNull Context context, int layoutId, ViewDataBinder<T> viewDataBinder) {
        super(context, Collections.singletonList((T)null), layoutId, viewDataBinder);
    }
}
