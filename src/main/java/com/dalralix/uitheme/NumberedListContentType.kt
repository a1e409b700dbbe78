/*
 * Gives every row a null content type after indexing items, which throws when out of range.
 */
package com.dalralix.uitheme

public class NumberedListContentType(
    private val items: List<NumberedListDataItemType>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
