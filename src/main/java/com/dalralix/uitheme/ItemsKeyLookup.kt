/*
 * Turns a per-item key function into a lookup by index into items.
 */
package com.dalralix.uitheme

class ItemsKeyLookup(
    val key: (Any?) -> Any,
    val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
