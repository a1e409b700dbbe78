/*
 * Animates a view's layout height from one value to another by rewriting its layout params on each
 * animation frame and requesting a new layout. setParams must be called before the animation
 * starts. Otherwise both heights stay at zero and the view is held at height 0.
 */
package com.dalralix.zombiesrunclient.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
	private int deltaHeight, startHeight;
	private final View view;

	public ResizeAnimation(final View view) {
		this.view = view;
	}

	public void setParams(final int fromHeight, final int toHeight) {
		this.startHeight = fromHeight;
		// Stores the change in height rather than the target. For example, going from 100 to 300
		// stores 200.
		this.deltaHeight = toHeight - fromHeight;
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		// Interpolates linearly between the heights. With start 100, delta 200 and
		// interpolatedTime 0.5, the height is (int) 200. The cast truncates toward zero.
		this.view.getLayoutParams().height = (int)(this.startHeight + this.deltaHeight * interpolatedTime);
		this.view.requestLayout();
	}

	@Override
	public void setDuration(final long duration) {
		super.setDuration(duration);
	}

	@Override
	public boolean willChangeBounds() {
		// Returning true reports to the animation framework that this animation changes the view's
		// bounds, which it does through the layout height.
		return true;
	}
}
