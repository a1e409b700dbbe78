/*
 * Callback that receives a tapped point as a PointF and returns a boolean.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.graphics.PointF;

public interface TapEventListener
{
    boolean onTapEvent(PointF point);
}
