package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton

/**
 * A button whose start icon stands right beside its text, the two centred together, instead of the
 * icon at the button's edge and the text in the middle.
 */
class CenteredIconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    init {
        // Laid out from the start; onDraw shifts icon and text to the centre.
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    override fun onDraw(canvas: Canvas) {
        val icon = compoundDrawablesRelative[0]
        val iconWidth = if (icon == null) 0 else icon.intrinsicWidth + compoundDrawablePadding
        val contentWidth = iconWidth + (layout?.getLineWidth(0) ?: 0f)
        val free = width - paddingLeft - paddingRight - contentWidth
        canvas.save()
        canvas.translate(maxOf(0f, free / 2), 0f)
        super.onDraw(canvas)
        canvas.restore()
    }
}
