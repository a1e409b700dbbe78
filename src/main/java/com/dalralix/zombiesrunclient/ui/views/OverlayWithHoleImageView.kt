/*
 * Once setHole has supplied a rectangle, this image view covers itself with a solid overlay and
 * clears a rounded-rectangle hole through it. onDraw draws the image, floods the canvas with paint
 * (black until setColor changes it), then erases the hole with holePaint. The image is erased too
 * inside the hole, so whatever lies behind the view shows through there. While holeRect is null,
 * only the image is drawn.
 */
package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

class OverlayWithHoleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val holePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Assigning this directly does not request a redraw, unlike setHole.
     */
    var holeRect: RectF? = null
    var cornerRadius: Float = 0F

    init {
        // CLEAR xfermode only punches through on a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val color: Int = ContextCompat.getColor(context, android.R.color.black)
        paint.setColor(color)
        paint.setStyle(Paint.Style.FILL)
        // CLEAR zeroes the destination pixels whatever the paint colour, so the colour set on the
        // next line has no visible effect.
        holePaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
        holePaint.setColor(color)
        holePaint.setStyle(Paint.Style.FILL)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        holeRect?.let {
            canvas.drawPaint(paint)
            canvas.drawRoundRect(it, cornerRadius, cornerRadius, holePaint)
        }
    }

    fun setColor(@ColorInt color: Int) {
        paint.setColor(color)
        // postInvalidate also works from a non-UI thread; the new colour shows on the next draw.
        postInvalidate()
    }

    fun setHole(rect: RectF, cornerRadius: Float) {
        holeRect = rect
        this.cornerRadius = cornerRadius
        postInvalidate()
    }
}
