/*
 * Keeps an ordered list of child nodes and draws them inside one save/restore block, scaled
 * uniformly and then translated. The list is guarded by its own lock, and drawing works on a copy,
 * so children render without holding that lock.
 */
package com.dalralix.base.old.nodes

import android.graphics.Canvas
import android.graphics.PointF

class GroupNode : Node {
    private val childNodes = mutableListOf<Node>()

    var scale: Float = 1f
        set(value) {
            field = value
        }

    var dx: Float = 0f
        set(value) {
            field = value
        }

    var dy: Float = 0f
        set(value) {
            field = value
        }

    fun addNode(node: Node) {
        synchronized(childNodes) {
            childNodes.add(node)
        }
    }

    fun addAllNodes(node: Collection<Node>) {
        synchronized(childNodes) {
            childNodes.addAll(node)
        }
    }

    fun clear() {
        synchronized(childNodes) {
            childNodes.clear()
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // Translation happens after scaling, so offsets are scaled too: with scale 2 and dx 10,
        // children shift 20 pixels.
        canvas.scale(scale, scale)
        canvas.translate(dx, dy)
        synchronized(childNodes) { childNodes.toMutableList() }
            .forEach {
                it.draw(canvas)
            }
        canvas.restore()
    }

    /**
     * A null offset leaves dx and dy unchanged.
     */
    fun setOffset(offset: PointF?) {
        if (offset == null) {
            return
        }
        dx = offset.x
        dy = offset.y
    }
}
