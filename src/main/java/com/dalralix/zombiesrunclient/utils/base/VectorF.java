/*
 * Immutable 2D float vector; add and multipliedBy return new instances, and toPoint converts to an
 * Android PointF.
 */
package com.dalralix.zombiesrunclient.utils.base;

import android.graphics.PointF;

import androidx.annotation.NonNull;

public class VectorF
{
    public final float dx;
    public final float dy;

    public VectorF(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * Component-wise sum; neither argument is changed.
     */
    public static VectorF add(VectorF v1, VectorF v2) {
        return new VectorF(v1.dx + v2.dx, v1.dy + v2.dy);
    }

    @NonNull
    public PointF toPoint() {
        return new PointF(dx, dy);
    }

    @NonNull
    public VectorF multipliedBy(float scalar) {
        return new VectorF(dx * scalar, dy * scalar);
    }

    @NonNull
    @Override
    public String toString() {
        return VectorF.class.getSimpleName() + "(" + dx + ", " + dy + ")";
    }
}
