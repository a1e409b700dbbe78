/*
 * A RecyclerView that hands drawing and detach events to a DropShadowProvider built from its own
 * context and XML attributes.
 */
package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class DropShadowRecyclerView : RecyclerView {

    private val provider: DropShadowProvider

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        provider = DropShadowProvider(context, attrs)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Children draw first, so whatever the provider draws lands on top, placed using the
        // current scroll offsets.
        super.dispatchDraw(canvas)
        provider.dispatchDraw(canvas!!, context, scrollX, scrollY)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        provider.onDetachedFromWindow()
    }

}
