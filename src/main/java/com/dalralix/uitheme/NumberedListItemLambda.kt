/*
 * Draws one row of a lazy numbered list, picking what to draw from the item at the given index.
 * Title items become a single styled text line. Data items are passed field by field to
 * ZrxTheme.NumberedListItem, together with the arrow and divider flags given at construction. The
 * list scope argument is received but not used.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

public class NumberedListItemLambda(
    private val items: List<NumberedListDataItemType>,
    private val showRightArrow: Boolean,
    private val listData: List<*>,
    private val showBottomDivider: Boolean
): @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Any item that is neither a title nor a data row draws nothing. For example, with items
        // [title, data, data, title], indexOfLast gives 2. Row 1 keeps the passed divider flag,
        // and row 2 gets no divider. Each call scans the whole list to find that index.
        when (val item = items[index]) {
            is NumberedListDataItemTitle -> {
                // The title uses the theme's zrxActivityListTitle text style.
                Text(
                    text = item.title,
                    style = MaterialTheme.typography.zrxActivityListTitle
                )
            }
            is NumberedListDataItem -> {
                // The divider is dropped only on the last data row, measured against items,
                // so title rows are not counted as the last row.
                ZrxTheme.NumberedListItem(
                    modifier = Modifier,
                    id = item.id,
                    imageView = item.imageView,
                    title = item.title,
                    null,
                    description = item.description,
                    count = item.count,
                    color = item.color,
                    activityItemType = item.activityItemType,
                    onClick = item.onClick,
                    showRightArrow = showRightArrow,
                    showBottomDivider = if (index != items.indexOfLast { it is NumberedListDataItem }) showBottomDivider else false
                )
            }
        }
    }
}
