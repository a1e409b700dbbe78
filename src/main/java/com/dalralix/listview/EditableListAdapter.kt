package com.dalralix.listview

import android.widget.ListAdapter

/**
 * A list adapter whose rows can be deleted and moved by the list that shows them.
 */
interface EditableListAdapter : ListAdapter {
    fun canDeleteItem(position: Int): Boolean
    fun canMoveItem(position: Int): Boolean
    fun deleteItems(positions: List<Int>)
    fun moveItem(currentPosition: Int, targetPosition: Int)
    /** Where a row dragged from currentPosition towards suggestedPosition may go. */
    fun targetPositionForMove(currentPosition: Int, suggestedPosition: Int): Int
}
