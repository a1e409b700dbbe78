package com.dalralix.listview;

import android.view.View;

public interface ViewDataBinder<T> {

    /**
     * Fills view v with the values of item.
     */
    void bind(View v, T item);
}
