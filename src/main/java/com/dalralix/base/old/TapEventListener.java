/*
 * Callback reporting a tapped view and its root-relative point, returning a boolean.
 */
package com.dalralix.base.old;

import android.graphics.PointF;
import android.view.View;

public interface TapEventListener {
    boolean onTapEvent(View tappedView, PointF xyFromRootView);
}
