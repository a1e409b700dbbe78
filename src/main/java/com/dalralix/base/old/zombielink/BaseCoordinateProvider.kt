/*
 * Converts a screen point to base-grid coordinates by changing the given point.
 */
package com.dalralix.base.old.zombielink

import android.graphics.PointF

interface BaseCoordinateProvider {
    /**
     * Nothing is returned, so the result must be written into convertPoint; the controller reads
     * that same PointF afterwards.
     */
    fun convertFromScreenCoordsToBaseGrid(convertPoint: PointF)
}
