package com.dalralix.uitheme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The last-row check measures index against items, so the final row of the list is the one
 * that loses its divider.
 */
internal class NumberedListItemContent(
    val items: List<NumberedListDataItemType>,
    val showRightArrow: Boolean,
    val listData: List<NumberedListDataItem>,
    val showBottomDivider: Boolean
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Only the row whose index equals items.size - 1 drops its bottom divider. Any type
        // other than a title or data item renders nothing.
        when (val item = items[index]) {
            is NumberedListDataItemTitle -> Text(
                text = item.title,
                style = MaterialTheme.typography.zrxActivityListTitle,
            )
            is NumberedListDataItem -> ZrxTheme.NumberedListItem(
                Modifier,
                item.id,
                item.imageView,
                item.title,
                null,
                item.description,
                item.count,
                item.color,
                item.activityItemType,
                item.onClick,
                showRightArrow,
                if (index == items.size - 1) false else showBottomDivider,
            )
            else -> {}
        }
    }
}
