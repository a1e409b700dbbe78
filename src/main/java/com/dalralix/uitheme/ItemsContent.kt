/*
 * Renders the row at a given index as a WorkoutListItemView with the item-placement animation and
 * a test tag, and passes along the view state's select and delete callbacks.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

class ItemsContent(
    val items: List<*>,
    val viewState: WorkoutListViewState
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Each element must be a WorkoutListItem; any other type makes this cast throw
        // ClassCastException.
        val workoutListItem = items[index] as WorkoutListItem
        WorkoutListItemView(
            modifier = with(itemScope) { Modifier.animateItem() }
                .testTag(WORKOUT_ITEM_TEST_TAG),
            item = workoutListItem,
            onItemSelect = viewState.onItemSelect,
            onItemDelete = viewState.onItemDelete
        )
    }
}
