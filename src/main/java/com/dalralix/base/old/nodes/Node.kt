/*
 * Contract for anything that can render itself onto a canvas.
 */
package com.dalralix.base.old.nodes

import android.graphics.Canvas

interface Node {
    fun draw(canvas: Canvas)
}
