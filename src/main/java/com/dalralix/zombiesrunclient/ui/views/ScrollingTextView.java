/*
 * Configures a single-line text view as an endlessly repeating marquee when it is built, and lets
 * callers start or stop the scroll by toggling the view's selected state, which is when Android
 * runs a marquee.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Implements a TextView that starts scrolling if it contains too much text for its horizontal space
 * 
 */
public class ScrollingTextView extends AppCompatTextView {
	private static final String TAG = "ScrollingTextView"; 
	private static final boolean debugLog = false;

	private boolean mIsScrolling;

	public ScrollingTextView(Context context) {
		super(context);
		this.enableScrolling();
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.enableScrolling();
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.enableScrolling();
	}

	/**
	 * Enables scrolling in the TextView.
	 */
	private void enableScrolling() {    	
		super.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Repeat the marquee indefinitely
		super.setMarqueeRepeatLimit(-1);
		// Marquee ellipsizing only takes effect on a single-line view that scrolls horizontally,
		// so these calls complete the setup.
		super.setSingleLine();
		super.setHorizontallyScrolling(true);
	}

	public void startScrolling() {
		super.setSelected(true);
		// Records the last request only; it does not check whether the text actually overflows its
		// width.
		mIsScrolling = true;
	}
    
    public void stopScrolling(){
    	super.setSelected(false);
    	mIsScrolling = false;
    }
    
    public boolean isScrolling(){
    	return mIsScrolling;
    }
}
