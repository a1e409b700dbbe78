/*
 * Builds a row key by passing the row index and that row's item to key.
 */
package com.dalralix.uitheme

public class NumberedListKeyLookup(
    private val key: (Int, NumberedListDataItemType) -> Any,
    private val items: List<NumberedListDataItemType>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
