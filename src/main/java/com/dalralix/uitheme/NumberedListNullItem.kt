package com.dalralix.uitheme

internal class NumberedListNullItem(val items: List<Any>) : (Int) -> Any? {
    // Touches the item for its bounds check; the content type is always null.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
