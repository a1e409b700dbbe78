package com.dalralix.listview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source

/**
 * A list whose rows can be dragged to a new place. It shows its EditableListAdapter through an
 * EditableListviewProxyAdapter, which keeps the dragged row under the finger until the drag ends;
 * lifting the finger commits the move to the adapter, a cancelled touch puts the row back.
 */
class EditableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    private var proxyAdapter: EditableListviewProxyAdapter? = null
    private var draggedId: Long? = null
    private val selectionMode = Source(false)

    fun setEditableAdapter(adapter: EditableListAdapter) {
        val proxy = EditableListviewProxyAdapter(adapter)
        proxyAdapter = proxy
        draggedId = null
        setAdapter(proxy)
    }

    fun getIsInSelectionMode(): Observable<Boolean> = selectionMode.observable

    fun isInSelectionMode(): Boolean = selectionMode.observable.current ?: false

    /** Starts dragging the row at position, if its adapter lets it move; the touch that follows moves it. */
    fun attemptToStartDraggingEntry(position: Int) {
        val proxy = proxyAdapter ?: return
        val id = proxy.getItemId(position)
        if (draggedId != null || !proxy.canMoveItem(id)) {
            return
        }
        proxy.startMoveItem(id)
        draggedId = id
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        draggedId != null || super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val proxy = proxyAdapter
        val id = draggedId
        if (proxy == null || id == null) {
            return super.onTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val under = pointToPosition(ev.x.toInt(), ev.y.toInt())
                if (under != INVALID_POSITION) {
                    proxy.moveSelectedItemToPosition(proxy.targetPositionForMove(id, under))
                    proxy.notifyDataSetChanged()
                }
            }
            MotionEvent.ACTION_UP -> {
                draggedId = null
                proxy.commitPositionChange()
            }
            MotionEvent.ACTION_CANCEL -> {
                draggedId = null
                proxy.cancelPositionChange()
                proxy.notifyDataSetChanged()
            }
        }
        return true
    }
}
