/*
 * Defines a one-method callback contract whose implementations receive a ViewGroup.
 */
package com.dalralix.listview;

import android.view.ViewGroup;

public interface ViewContainerBinder {
    void bind(ViewGroup v);
}
