/*
 * Positions children at offsets measured from the center of the padded area, scaled by the factor
 * that fits a contentWidth by contentHeight box into that area. onLayout first lets FrameLayout
 * place every child, then moves only those whose params are this class's LayoutParams. For each,
 * the offset is scaled, added to the center, then shifted by the child's size according to its
 * anchor. The content size should be set through the setters before layout so the scale reflects
 * it.
 */
package com.dalralix.zombiesrunclient.ui.views.tutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A FrameLayout that permits hotspots to be specified a a pixel-offset from a scaled or
 * padded area.
 * <p/>
 * In this use-case (an image that scales to fit the screen), it ensures we can refer to
 * hotspots in design pixel locations, and not have to program their position based on the
 * screen's scale.
 */
public class AdjustableFrameLayout extends FrameLayout {

    @SuppressWarnings("unused")
    private static final String TAG = "AdjustableFrameLayout";
    @SuppressWarnings("unused")
    private static final boolean DLOG = false;

    /**
     * Offset and anchor start as new objects, so offsets are 0 and both anchor positions are null
     * until set.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public static class Offset {
            public int horizontal;
            public int vertical;
        }

        /**
         * Distance in content pixels from the parent's center to the child's anchor point, before
         * scaling.
         */
        public Offset offset;

        public static class Anchor {
            public VerticalPosition vertical;
            public HorizontalPosition horizontal;

            public enum HorizontalPosition {LEFT, CENTER, RIGHT}

            public enum VerticalPosition {TOP, CENTER, BOTTOM}
        }

        /**
         * A null position, the default, leaves the child's left or top edge at the offset point,
         * the same as LEFT or TOP.
         */
        public Anchor anchor;

        public LayoutParams(int width, int height) {
            super(width, height);
            offset = new Offset();
            anchor = new Anchor();
        }
    }

    private int contentWidth;
    private int contentHeight;

    public AdjustableFrameLayout(@NonNull Context context) {
        super(context);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int count = getChildCount();

        int parentLeft = getPaddingLeft();
        int parentWidth = (right - left) - getPaddingLeft() - getPaddingRight();
        int parentHorizontalCenter = parentLeft + parentWidth / 2;

        int parentTop = getPaddingTop();
        int parentHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        int parentVerticalCenter = parentTop + parentHeight / 2;

        // The smaller ratio keeps the whole content box inside the area: a 1080 by 1920 area with
        // 720 by 960 content gives min(1.5, 2.0) = 1.5, so width limits the scale.
        float scaleToFit = Math.min(parentWidth / ((float) contentWidth), parentHeight / ((float) contentHeight));

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // Children with other params keep the place super.onLayout gave them.
            if (!(layoutParams instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) layoutParams;
            LayoutParams.Offset offset = lp.offset;

            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            // Example: offset -100 at scale 1.5 with center 540 gives -150 + 540 = 390; a CENTER
            // anchor on a 200-wide child then gives 290. The int cast truncates toward zero.
            int childLeft = (int) (offset.horizontal * scaleToFit) + parentHorizontalCenter;
            LayoutParams.Anchor.HorizontalPosition hPos = lp.anchor.horizontal;
            if (hPos == LayoutParams.Anchor.HorizontalPosition.CENTER) {
                childLeft -= w / 2;
            } else if (hPos == LayoutParams.Anchor.HorizontalPosition.RIGHT) {
                childLeft -= w;
            }

            int childTop = ((int) (offset.vertical * scaleToFit)) + parentVerticalCenter;
            LayoutParams.Anchor.VerticalPosition vPos = lp.anchor.vertical;
            if (vPos == LayoutParams.Anchor.VerticalPosition.CENTER) {
                childTop -= h / 2;
            } else if (vPos == LayoutParams.Anchor.VerticalPosition.BOTTOM) {
                childTop -= h;
            }

            // Size comes from the measure pass unchanged; only the position is replaced.
            child.layout(childLeft, childTop, childLeft + w, childTop + h);
        }
    }

    /**
     * Set the content height
     *
     * @param height the content height
     */
    public void setContentHeight(int height) {
        this.contentHeight = height;
    }

    /**
     * Set the content width
     *
     * @param width the content width
     */
    public void setContentWidth(int width) {
        this.contentWidth = width;
    }
}
