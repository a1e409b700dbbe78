/*
 * A ListView that paints edge shadow bitmaps over its children after normal drawing. Both the
 * shadow settings and the drawing are delegated to a DropShadowProvider built from the same XML
 * attributes.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.NonNull;

public class DropShadowListView extends ListView {

  @NonNull private final DropShadowProvider provider;

  public DropShadowListView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    provider = new DropShadowProvider(context, attrs);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // The scroll offsets shift the shadow rectangles so they sit at the list's visible edges
    // rather than at the scrolled content origin.
    provider.dispatchDraw(canvas, getContext(), getScrollX(), getScrollY());
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops the cached bitmaps; they are decoded again on the next draw.
    provider.onDetachedFromWindow();
  }
}
