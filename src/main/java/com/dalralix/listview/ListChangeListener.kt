package com.dalralix.listview

/**
 * Told the whole list after its rows were deleted or moved.
 */
interface ListChangeListener<T> {
    fun onListChanged(newList: List<T>)
}
