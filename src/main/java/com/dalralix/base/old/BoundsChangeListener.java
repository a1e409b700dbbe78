/*
 * Callback that reports new bounds as a rectangle, scale and visible fraction.
 */
package com.dalralix.base.old;

import android.graphics.Rect;

public interface BoundsChangeListener {
    void onBoundsChange(Rect rect, float scale, float visibleFraction);
}
