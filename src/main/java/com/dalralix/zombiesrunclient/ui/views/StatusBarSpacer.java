package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.R;

/**
 * StatusBar spacer view.
 * <p>
 * Takes the height of the area above the window's visible display frame, i.e. the
 * status bar.
 */
public class StatusBarSpacer extends View {

	public StatusBarSpacer(Context context) {
		super(context);
	}

	public StatusBarSpacer(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusBarSpacer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		int height = 0;

		// Below Lollipop the spacer is hidden rather than sized.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Work out the height of the top bit of the screen.
			Rect vis = new Rect();
			this.getWindowVisibleDisplayFrame(vis);
			height = vis.top;

            // A visible frame top of 0 leaves no status bar height to use, so a fixed dimension is
            // used instead.
            if (height == 0) { // fall back to a fixed dimension
                height = getResources().getDimensionPixelSize(R.dimen.triple_padding);
            }

			ViewGroup.LayoutParams lpara = this.getLayoutParams();
			// Writes into the existing params, so the view must already have params from its
			// parent.
			lpara.height = height;
		} else {
			this.setVisibility(View.GONE);
		}
	}
}
