/*
 * Maps an index to key(index, items[index]); an out-of-range index throws before key runs.
 */
package com.dalralix.uitheme.trophies

class TrophiesCabinetItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        return this.key(index, this.items[index])
    }
}
