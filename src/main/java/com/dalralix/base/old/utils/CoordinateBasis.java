/*
 * Represents a 2D linear map given by two basis vectors, and precomputes the inverse map at
 * construction so both directions are available. The public constructor rejects parallel vectors,
 * since their determinant is zero and no inverse exists.
 */
package com.dalralix.base.old.utils;

import android.graphics.PointF;

public class CoordinateBasis {

    private final VectorF unitX;
    private final VectorF unitY;

    private final CoordinateBasis invert;

    public CoordinateBasis(VectorF unitX, VectorF unitY) {
        this.unitX = unitX;
        this.unitY = unitY;
        // Calc the inversion matrix
        float inv = unitX.dx * unitY.dy - unitX.dy * unitY.dx;
        if (inv == 0) throw new RuntimeException("unit vectors shouldn't be parallel");
        float mult = 1 / inv;

        // Columns of the adjugate matrix scaled by 1/determinant, which together form the inverse
        // matrix.
        VectorF newUnitX = new VectorF(unitY.dy, -unitX.dy).multipliedBy(mult);
        VectorF newUnitY = new VectorF(-unitY.dx, unitX.dx).multipliedBy(mult);

        invert = new CoordinateBasis(newUnitX, newUnitY, this);
    }

    /**
     * Links the inverse back to this basis, so building it computes no further inverse.
     */
    private CoordinateBasis(VectorF unitX, VectorF unitY, CoordinateBasis invert) {
        this.unitX = unitX;
        this.unitY = unitY;
        this.invert = invert;
    }

    public PointF transform(PointF p) {
        return VectorF.add(unitX.multipliedBy(p.x), unitY.multipliedBy(p.y)).toPoint();
    }

    public PointF invertTransform(PointF p) {
        return invert.transform(p);
    }

}
