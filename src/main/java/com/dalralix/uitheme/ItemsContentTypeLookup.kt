/*
 * Turns a per-item content-type function into a lookup by index into items.
 */
package com.dalralix.uitheme

class ItemsContentTypeLookup(
    val contentType: (Any?) -> Any?,
    val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
