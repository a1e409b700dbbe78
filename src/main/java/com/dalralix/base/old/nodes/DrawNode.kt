/*
 * Draws one bitmap at a fixed origin, or nothing when the flag is off or the bitmap or origin is
 * null.
 */
package com.dalralix.base.old.nodes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

data class DrawNode(
    private val bitmap: Bitmap?,
    private val origin: PointF?,
    private val shouldDraw: Boolean,
) : Node {

    init {
        // Every construction sets filtering on the single paint shared by all instances.
        sPaint.isFilterBitmap = true
    }

    override fun draw(canvas: Canvas) {
        if (!shouldDraw) {
            return
        }

        val bm = bitmap ?: return
        val safeOrigin = origin ?: return

        canvas.drawBitmap(
            bm,
            safeOrigin.x,
            safeOrigin.y,
            sPaint
        )
    }

    companion object {
        private val sPaint = Paint()
    }
}
