package com.dalralix.uitheme

/**
 * Maps a list index to the key of the item at that index.
 */
internal class PersonalBestCarouselKeyFunction(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
