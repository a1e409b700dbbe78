/*
 * Draws a horizontal divider along the bottom edge of chosen RecyclerView rows and reserves the
 * same height as bottom offset. An adapter implementing RowDividerAdapter picks the rows.
 * Otherwise `mode` picks them. getItemOffsets and onDrawOver apply the same rule, so each drawn
 * divider falls inside the space reserved for it.
 */
package com.dalralix.listview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.zombiesrunclient.R

class DividerItemDecoration(
    val divider: Drawable,
    val mode: Mode = Mode.NONE
) : RecyclerView.ItemDecoration() {

    /**
     * Keeps the default Mode.NONE, so dividers appear only when the adapter is a
     * RowDividerAdapter.
     */
    constructor(context: Context) : this(
        context.getDrawable(R.drawable.recycler_row_divider)!!
    )

    /**
     * Reused for every child on every draw pass rather than allocating a new Rect each time.
     */
    private val bounds = Rect()

    enum class Mode {
        NONE,
        ALL_ROWS,
        ALL_BUT_LAST_ROW,
        ONLY_LAST_ROW
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The save is paired with the restore at the end, so the padding clip below does not leak
        // into later drawing on the canvas.
        canvas.save()

        val left: Int
        val right: Int

        // When clipToPadding is set, dividers span only the padded width and are clipped to the
        // padded area. Otherwise they span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop,
                right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val adapter = parent.adapter
        // When itemCount is 0, lastItem is -1.
        val lastItem = state.itemCount - 1

        // index is the adapter position of each attached child, and lastItem is the last adapter
        // item, matching getItemOffsets.
        for (child in parent.children) {
            val index = parent.getChildAdapterPosition(child)
            if (adapter is RowDividerAdapter) {
                if (!adapter.showDivider(index)) continue
            } else {
                when (mode) {
                    Mode.NONE -> continue
                    Mode.ONLY_LAST_ROW -> if (index != lastItem) continue
                    Mode.ALL_BUT_LAST_ROW -> if (index == lastItem) continue
                    else -> Unit
                }
            }

            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes the divider follow rows that are mid-animation. Example:
            // decorated bottom 200 and translationY 12.4 give bottom 212, and an intrinsicHeight
            // of 2 gives top 210. The divider therefore lies in the bottom offset set by
            // getItemOffsets.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }

        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        val lastItem = state.itemCount - 1
        val adapter = parent.adapter

        if (adapter is RowDividerAdapter) {
            if (adapter.showDivider(index)) outRect.set(0, 0, 0, divider.intrinsicHeight)
            else outRect.setEmpty()
        } else {
            // `&&` binds tighter than `||`, so this reads as NONE, or ONLY_LAST_ROW on a non-last
            // row, or ALL_BUT_LAST_ROW on the last row. ALL_ROWS always reserves space.
            if (mode == Mode.NONE || mode == Mode.ONLY_LAST_ROW && index != lastItem || mode == Mode.ALL_BUT_LAST_ROW && index == lastItem) {
                outRect.setEmpty()
            } else {
                outRect.set(0, 0, 0, divider.intrinsicHeight)
            }
        }
    }
}
