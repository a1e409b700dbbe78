package com.dalralix.uitheme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Emits the carousel entry for the item at the given index.
 */
internal class PersonalBestCarouselItemContent(
    private val items: List<PersonalBestCarouselItem>,
) {
    /**
     * The index must be valid for items. Each entry gets the empty Modifier, so no per-item
     * modifier is applied.
     */
    val content: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val carouselItem = items[index]

        PersonalBestCarouselItem(Modifier, carouselItem)
    }
}
