package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;

/**
 * A HorizontalScrollView with navigation points along which it can snap.
 */
public class SnappingHorizontalScrollView extends HorizontalScrollView {
	/**
	 * A ScrollListener to use when the view is made to scroll.
	 * Specifies which view are visible and to what amount. Also specifies whether or not
	 * the update should be animated.
	 */
	public interface ScrollListener {
		/**
		 * Called for when the visibility of the items in a SnappingHorizontalScrollView change.
		 *
		 * @param col     0, 1, 2, 3, ... (first, second, third, ...)
		 * @param visible 1f for fully visible, 0f for not at all visible
		 * @param animate True is animate, false to immediately shown as the new state
		 */
		public void onItemVisibilityChanged(int col, float visible, boolean animate);
	}

	/**
	 * A PositionChangeListener to use when ScrollView position changes.
	 * Can be used for updating scrollbar.
	 */
	public interface PositionChangeListener {
		/**
		 * Called when scroll position from SnappingHorizontalScrollView is changed.
		 * @param position index of currently active screen, 0f is first screen, 1f is second etc. (may not be integer)
		 */
		public void onPositionChanged(float position);
	}

    /**
     * Fling handler. A leftward swipe (e1 right of e2) moves to the next item and a rightward one
     * to the previous, each clamped to the item range. Returning true makes the touch listener
     * skip its round-to-nearest snap.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
			try {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					mActiveItem = mActiveItem < mNumberOfItems - 1 ? ++mActiveItem : mNumberOfItems - 1;
					mySmoothScrollTo(mActiveItem * mItemWidth, 0);
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					mActiveItem = mActiveItem > 0 ? --mActiveItem : 0;
					mySmoothScrollTo(mActiveItem * mItemWidth, 0);
					return true;
				}
			} catch (Exception e) {
				Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
			}

			return false;
		}
	}

	private int mNumberOfItems;
	private int mItemWidth;
	private int mActiveItem = 0;
	private GestureDetector mGestureDetector;
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;
	private ScrollListener mScrollListener;
	private PositionChangeListener mPositionChangeListener;

	/**
	 * Snaps to the proper place after scrolling.
	 *
	 * @param x x coordinate to snap to
	 * @param y y coordinate to snap to
	 */
	private void mySmoothScrollTo(int x, int y) {
		smoothScrollTo(x, y);
		postVisibilitiesForPosition(x, true);
	}

	private void postVisibilitiesForPosition(int x, boolean animate) {
		if (mScrollListener != null) {
			// Report the visibility of the item at the scroll position, its neighbours
			//   and the items two places away (the latter never animated).
			int col = x / mItemWidth;
			// Example with width 300 and x 450: col 1 and perc 0.5. Item 1 is reported 0.5, item 2
			// 0.5 and item 0 -0.5. Negative values mean left of the position. mItemWidth is a
			// divisor here, so setUpSnap must run before a ScrollListener gets updates.
			float perc = ((float)(x % mItemWidth)) / ((float)mItemWidth);

			// Update the currently viewed element.
			mScrollListener.onItemVisibilityChanged(col, 1f - perc, animate);

			// Update the next element.
			if (col + 1 < mNumberOfItems) {
				mScrollListener.onItemVisibilityChanged(col + 1, perc, animate);
			}

			// Update the previous element.
			if (col - 1 >= 0) {
				mScrollListener.onItemVisibilityChanged(col - 1, 0f - perc, animate);
			}

			// Items two places away get values in -2..-1 (left) or -1..0 (right). They are never
			// animated.
			if (col - 2 >= 0) {
				mScrollListener.onItemVisibilityChanged(col - 2, -1f - perc, false);
			}

			if (col + 2 < mNumberOfItems) {
				mScrollListener.onItemVisibilityChanged(col + 2, perc - 1f, false);
			}
		}

		if (mPositionChangeListener != null) {
			// Fractional item index, e.g. 450 / 300 = 1.5.
			mPositionChangeListener.onPositionChanged((float)x/(float)mItemWidth);
		}
	}

	/**
	 * Goes one list entry left.
	 */
	public void goOneLeft() {
		if (mActiveItem > 0) {
			--mActiveItem;
			goTo(mActiveItem);
		}
	}

	/**
	 * Goes one list entry right.
	 */
	public void goOneRight() {
		if (mActiveItem < mNumberOfItems - 1) {
			++mActiveItem;
			goTo(mActiveItem);
		}
	}

	/**
	 * Goes to a list entry.
	 *
	 * @param pos The list entry's index.
	 */
	public void goTo(int pos) {
		// pos is not clamped to the item range here.
		mActiveItem = pos;
		mySmoothScrollTo(mActiveItem * mItemWidth, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean _ret = super.onTouchEvent(event);
		// Reports unanimated visibilities on every touch event, so listeners follow the finger
		// while dragging.
		postVisibilitiesForPosition(getScrollX(), false);
		return _ret;
	}

	/**
	 * Sets the listener for the position changes.
	 * @param listener the PositionChangeListener
	 */
	public void setPositionChangeListener(PositionChangeListener listener)
	{
		mPositionChangeListener = listener;
	}

	/**
	 * Sets the ScrollListener of the ScrollView. This will be notified every time a position is
	 * (about to become) visible/invisible and when it should animate this change.
	 *
	 * @param sl ScrollListener
	 */
	public void setScrollListener(ScrollListener sl) {
		mScrollListener = sl;
	}

	/**
	 * Sets up the snapping.
	 *
	 * @param ctx             The context.
	 * @param itemWidth       The width of a list element.
	 * @param numberOfItems   How many list elements are in the scrollview.
     * @param initialItem     The index of the item to show first.
	 */
	public void setUpSnap(final Context ctx, final int itemWidth, int numberOfItems, final int initialItem) {
		mNumberOfItems = numberOfItems;
		mItemWidth = itemWidth;

		this.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, @NonNull MotionEvent event) {
				// The gesture detector sees each event first. A consumed fling skips the snap
				// below.
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				}

				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					int scrollX = getScrollX();
					// Rounds to the nearest item. With scrollX 460 and width 300: (460 + 150) /
					// 300 = 2, so it snaps to x 600.
					mActiveItem = (scrollX + (mItemWidth / 2)) / mItemWidth;
					int scrollTo = mActiveItem * mItemWidth;
					mySmoothScrollTo(scrollTo, 0);
					return true;
				}

				return false;
			}
		});

		mGestureDetector = new GestureDetector(ctx, new MyGestureDetector());

		mActiveItem = initialItem;
		// The initial scroll is posted until after layout, because scrollTo is clamped to the
		// child's width. It does not notify the listeners.
		this.post(new Runnable() {
			@Override
			public void run() {
				SnappingHorizontalScrollView.this.scrollTo(initialItem * itemWidth, 0);
			}
		});
	}

	public SnappingHorizontalScrollView(Context context) {
		super(context);
	}

	public SnappingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SnappingHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
