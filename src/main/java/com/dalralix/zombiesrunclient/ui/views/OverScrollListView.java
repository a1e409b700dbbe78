/*
 * A list view that reports through a Boolean observable whether the user is pulling past the top.
 * Every constructor turns over-scroll on, and each over-scroll callback works out the flag again.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;

public class OverScrollListView extends ListView {

    /**
     * Starts as null, so observers see no state until the first callback that reaches the put
     * below.
     */
    @Nullable
    private final Source<Boolean> isOverscrolledSource = new Source<>(null);

    public OverScrollListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public Observable<Boolean> getTopOverscrolled() {
        return isOverscrolledSource.getObservable();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        int lastVisiblePosition = this.getLastVisiblePosition();
        View childAt = getChildAt(lastVisiblePosition - getFirstVisiblePosition());
        // When the last item is fully shown the callback is ignored, which leaves the last
        // published value in place.
        if (lastVisiblePosition == getCount() - 1 &&
                childAt != null &&
                childAt.getBottom() <= getHeight()
                ) {
            return;
        }

        if (!isEnabled() || scrollY != 0) {
            return;
        }

        int actualY = scrollY;
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            // Estimates the scroll distance from the first row's offset plus the rows above it,
            // assuming every row has the first row's height; position 0 with its top at the
            // padding gives 0.
            actualY = -firstChild.getTop() + getPaddingTop() + getFirstVisiblePosition() * firstChild.getHeight();
        }

        // True only at the very top with the vertical scroll clamped; other cases reaching here
        // publish false.
        isOverscrolledSource.put(getFirstVisiblePosition() == 0 && actualY == 0 && clampedY);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
