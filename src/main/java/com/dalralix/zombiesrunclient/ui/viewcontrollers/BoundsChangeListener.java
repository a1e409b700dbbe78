/*
 * Callback interface that reports a new bounds rectangle together with absolute width and height.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.graphics.Rect;

public interface BoundsChangeListener {
	void onBoundsChange(Rect bounds, float absoluteWidth, float absoluteHeight);
}
