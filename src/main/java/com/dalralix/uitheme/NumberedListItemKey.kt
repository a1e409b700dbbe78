/*
 * Turns an index into a stable key by passing it, with items[index], to the key function.
 */
package com.dalralix.uitheme

internal class NumberedListItemKey(val key: (index: Int, item: Any) -> Any,
                                   val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
