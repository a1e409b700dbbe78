/*
 * Creates a row view under a parent, then fills views with data.
 */
package com.dalralix.listview;

import android.view.View;
import android.view.ViewGroup;

public interface RowViewGenerator<T> {

    View createView(ViewGroup parent);

    void updateView(View view, T data);
}
