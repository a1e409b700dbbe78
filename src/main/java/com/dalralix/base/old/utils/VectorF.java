/*
 * Immutable 2D float vector whose scaling and adding return new instances, so a shared vector is
 * never changed in place.
 */
package com.dalralix.base.old.utils;

import android.graphics.PointF;

public class VectorF {
    public final float dx;
    public final float dy;

    public VectorF(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * Example: (1, 2) multiplied by 3 gives (3, 6).
     */
    public VectorF multipliedBy(float multiplier) {
        return new VectorF(dx * multiplier, dy * multiplier);
    }

    public static VectorF add(VectorF v1, VectorF v2) {
        return new VectorF(v1.dx + v2.dx, v1.dy + v2.dy);
    }

    public PointF toPoint() {
        return new PointF(dx, dy);
    }

    @Override
    public String toString() {
        return "VectorF(" + dx + ", " + dy + ")";
    }
}
