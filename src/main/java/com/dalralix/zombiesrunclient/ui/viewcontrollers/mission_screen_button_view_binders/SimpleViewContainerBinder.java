/*
 * Holds one prebuilt view and, on bind, makes it the container's only child; subclasses must call
 * setView before bind is used.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders;

import android.view.View;
import android.view.ViewGroup;

import com.dalralix.listview.ViewContainerBinder;

public abstract class SimpleViewContainerBinder implements ViewContainerBinder {
    private View mView;

    protected void setView(View view) {
        mView = view;
    }

    protected View getView() {
        return mView;
    }

    @Override
    public void bind(ViewGroup container) {
        container.removeAllViews();
        container.addView(mView);
    }
}
