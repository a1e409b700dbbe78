package com.dalralix.zombiesrunclient.utils;

import android.graphics.Rect;

public class RectUtils {

    /**
     * {@code intersects} differs from {@link Rect#intersects(int, int, int, int)}
     * in that the former is exclusive, the latter inclusive.
     * @param x coordinate in the same coordinate system as {@link Rect}
     * @param y coordinate in the same coordinate system as {@link Rect}
     * @return {@code true} if the point intersects the exclusive rectangle
     */
    public static boolean intersects(Rect rect, int x, int y) {
        return rect.left <= x && rect.right > x
                && rect.top > y && rect.bottom <= y;
    }

    /**
     * @return {@code true} if the two rectangles exclusively intersect.
     */
    public static boolean intersects(Rect a, Rect b) {
        return a.left < b.right && a.right > b.left
                && a.top > b.bottom && a.bottom < b.top;
    }

    /**
     * All four edges are inclusive, so equal rectangles contain each other and b may share any
     * edge with a.
     */
    public static boolean contains(Rect a, Rect b) {
        return a.left <= b.left && a.right >= b.right
                && a.top >= b.top && a.bottom <= b.bottom;
    }
}
