/*
 * A 2D linear map defined by where the x and y unit vectors land, with its inverse computed once
 * at construction so both directions need only scaling and one vector add.
 */
package com.dalralix.zombiesrunclient.utils.base;

import android.graphics.PointF;

import androidx.annotation.NonNull;

public class CoordinateBasis
{
    private final VectorF unitX;
    private final VectorF unitY;
    private final CoordinateBasis invert;

    public CoordinateBasis(VectorF unitX, VectorF unitY) {
        this.unitX = unitX;
        this.unitY = unitY;

        // calculate invert
        final float detM = unitX.dx * unitY.dy - this.unitY.dx * unitX.dy;
        // A zero determinant means the vectors are parallel and the map cannot be inverted.
        if (detM == 0) throw new RuntimeException("unit vectors shouldn't be parallel");

        final float invDetM = 1 / detM;
        // Columns of the 2x2 inverse; e.g. unitX (2,0) and unitY (0,4) give det 8, ix (0.5,0), iy
        // (0,0.25).
        final VectorF ix = new VectorF(unitY.dy, -unitX.dy).multipliedBy(invDetM);
        final VectorF iy = new VectorF(-unitY.dx, unitX.dx).multipliedBy(invDetM);

        // The private constructor links the inverse back to this instance, so no second
        // determinant is computed and construction does not recurse.
        invert = new CoordinateBasis(ix, iy, this);
    }

    private CoordinateBasis(VectorF unitX, VectorF unitY, CoordinateBasis invert) {
        this.unitX = unitX;
        this.unitY = unitY;
        this.invert = invert;
    }

    @NonNull
    public PointF invertTransform(@NonNull PointF point) {
        return invert.transform(point);
    }

    @NonNull
    public PointF transform(@NonNull PointF point) {
        // The result is point.x times unitX plus point.y times unitY.
        VectorF vx = unitX.multipliedBy(point.x);
        VectorF vy = unitY.multipliedBy(point.y);

        return VectorF.add(vx, vy).toPoint();
    }
}
