package com.dalralix.coreutils.observable.ObservableList

import com.dalralix.coreutils.observable.ObservableListChange

import com.dalralix.coreutils.observable.Observable

/**
 * An [ObservableList] that is edited in place; each edit puts the new contents.
 */
class ObservableArrayList<T> private constructor(
    private val items: ArrayList<T>,
    private val holder: Array<Observable.Putter<List<T>>?>
) : ObservableList<T>(Observable { putter -> holder[0] = putter; putter.put(items.toList()) }) {

    constructor() : this(ArrayList<T>())

    constructor(items: Collection<T>) : this(ArrayList(items), arrayOfNulls(1))

    private fun <R> edit(change: ArrayList<T>.() -> R): R {
        val result = items.change()
        holder[0]!!.put(items.toList())
        return result
    }

    fun add(element: T): Boolean = edit { add(element) }

    fun add(index: Int, element: T) = edit { add(index, element) }

    fun addAll(elements: Collection<T>): Boolean = edit { addAll(elements) }

    fun remove(element: T): Boolean = edit { remove(element) }

    fun remove(index: Int): T = edit { removeAt(index) }

    /** Removes the first element that passes [condition] and returns it; null when none does. */
    fun remove(condition: (T) -> Boolean): T? = edit { indexOfFirst(condition).takeIf { it >= 0 }?.let { removeAt(it) } }

    fun set(index: Int, element: T): T = edit { set(index, element) }

    fun clear() = edit { clear() }

    fun indexOf(element: T): Int = items.indexOf(element)

    /** Makes the edit that [change] reports of another list (as ObservableList.stream gives them). */
    fun apply(change: ObservableListChange<T>) {
        when (change.operation) {
            ObservableListChange.OPERATION.ADD -> add(change.index, change.element)
            ObservableListChange.OPERATION.REMOVE -> remove(change.index)
            else -> Unit
        }
    }
}
