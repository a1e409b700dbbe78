/*
 * Draws a bitmap at the first position a flow emits. Each draw blocks the calling thread until
 * that value arrives; if the flow completes without emitting, nothing is drawn.
 */
package com.dalralix.base.old.nodes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

class MovableNode(
    private val bitmap: Bitmap,
    private val position: Flow<PointF>
) : Node {

    override fun draw(canvas: Canvas) {
        runBlocking {
            position.firstOrNull()?.let {
                canvas.drawBitmap(
                    bitmap,
                    it.x,
                    it.y,
                    sPaint
                )
            }
        }
    }

    companion object {
        private val sPaint = Paint()
    }
}
