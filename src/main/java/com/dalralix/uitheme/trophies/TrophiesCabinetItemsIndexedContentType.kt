package com.dalralix.uitheme.trophies

class TrophiesCabinetItemsIndexedContentType(private val items: List<Any?>) : Function1<Int, Any?> {
    // Items have no content type; the lookup still checks the index.
    override operator fun invoke(index: Int): Any? {
        // An out-of-range index throws instead of returning null.
        this.items[index]
        return null
    }
}
