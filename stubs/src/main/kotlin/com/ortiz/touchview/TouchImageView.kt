// Stand-in for TouchImageView: an ImageView that zooms by pinch or double tap and pans while zoomed.
package com.ortiz.touchview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /**
     * Zoom and pan are not saved with the instance state, as the library does, so they reset when
     * the view is recreated.
     */
    private val zoom = Matrix()
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f

    val isZoomed get() = scale > 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomBy(if (isZoomed) 1f / scale else DOUBLE_TAP_ZOOM, e.x, e.y)
            return true
        }
    })

    /**
     * No fling here: panning stops as soon as the finger lifts, where the library carries the
     * picture on with a fling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_MOVE && isZoomed && !scaleDetector.isInProgress) {
            zoom.postTranslate(event.x - lastX, event.y - lastY)
            keepInside()
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val target = (scale * factor).coerceIn(1f, MAX_ZOOM)
        zoom.postScale(target / scale, target / scale, focusX, focusY)
        scale = target
        keepInside()
    }

    /** The zoomed picture always covers the view: no edge moves inward. */
    private fun keepInside() {
        val values = FloatArray(9).also { zoom.getValues(it) }
        values[Matrix.MTRANS_X] = values[Matrix.MTRANS_X].coerceIn(width * (1 - scale), 0f)
        values[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y].coerceIn(height * (1 - scale), 0f)
        zoom.setValues(values)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(zoom)
        super.onDraw(canvas)
        canvas.restore()
    }

    private companion object {
        const val MAX_ZOOM = 3f
        const val DOUBLE_TAP_ZOOM = 2f
    }
}
