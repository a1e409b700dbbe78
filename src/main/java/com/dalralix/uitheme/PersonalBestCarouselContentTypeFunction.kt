package com.dalralix.uitheme

/**
 * Maps a list index to the content type of the item at that index.
 */
internal class PersonalBestCarouselContentTypeFunction(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
