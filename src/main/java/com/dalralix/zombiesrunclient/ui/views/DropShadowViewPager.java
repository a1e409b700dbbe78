/*
 * Forwards drawing and window detachment to a provider built from the same XML attributes, so the
 * pager itself holds no shadow logic.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that draws a drop shadow over its content via a {@link DropShadowProvider}.
 */
public class DropShadowViewPager extends ViewPager {

    @NonNull private final DropShadowProvider provider;

    public DropShadowViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        provider = new DropShadowProvider(context, attrs);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Children are drawn first so anything the provider paints lands over the pages; the
        // scroll offsets go along because the pager's scroll position moves as pages change.
        super.dispatchDraw(canvas);
        provider.dispatchDraw(canvas, getContext(), getScrollX(), getScrollY());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        provider.onDetachedFromWindow();
    }

}
