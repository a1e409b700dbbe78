/*
 * Draws a solid fill over the whole view, on top of the image, with a rounded-rectangle hole
 * cleared out of it. setHole and setColor store the shape or colour and ask for a redraw from any
 * thread through postInvalidate. onDraw paints nothing extra until a hole has been set.
 */
package com.dalralix.base.old

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

class OverlayWithHoleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
  AppCompatImageView(context, attrs) {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG)
  var holeRect: RectF? = null
  var cornerRadius: Float = 0f

  init {
    // CLEAR in holePaint erases pixels of the buffer being drawn into; the software layer gives
    // the view its own offscreen buffer, so the hole turns transparent.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    val color = ContextCompat.getColor(context, android.R.color.black)
    paint.color = color
    paint.style = Paint.Style.FILL
    holePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    holePaint.color = color
    holePaint.style = Paint.Style.FILL
  }

  fun setColor(color: Int) {
    paint.color = color
    postInvalidate()
  }

  fun setHole(rect: RectF, cornerRadius: Float) {
    holeRect = rect
    this.cornerRadius = cornerRadius

    postInvalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // fill the whole view, then clear the rounded hole out of it
    val l = holeRect
    if (l != null) {
      canvas.drawPaint(paint)
      canvas.drawRoundRect(l, cornerRadius, cornerRadius, holePaint)
    }
  }

}
