/*
 * Overlap and containment tests for integer rectangles that treat top as the larger y value and
 * bottom as the smaller one.
 */
package com.dalralix.base.old.utils;

import android.graphics.Rect;

public class RectUtils {

    public static boolean intersects(Rect rect1, Rect rect2) {
        // check for collisions
        return (rect1.left < rect2.right &&
                rect1.right > rect2.left &&
                rect1.top > rect2.bottom &&
                rect1.bottom < rect2.top);
    }

    /**
     * Left and bottom edges count as inside; right and top edges do not.
     */
    public static boolean intersects(Rect rect, int x, int y) {
        return (rect.left <= x &&
                rect.right > x &&
                rect.top > y &&
                rect.bottom <= y);
    }


    public static boolean contains(Rect r1, Rect r2) {
        return r1.left <= r2.left &&
                r1.right >= r2.right &&
                r1.top >= r2.top &&
                r1.bottom <= r2.bottom;
    }


}
