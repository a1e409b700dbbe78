/*
 * Draws a trophy item's icon through the item's icon function, fitted and aligned to the bottom
 * centre, with its opacity depending on availability.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale

internal class TrophyItemIconView(
    private val item: TrophyCabinetItem,
) {
    // Available trophies are drawn half transparent.
    @Composable
    operator fun invoke(modifier: Modifier) {
        // The alpha is added to the end of whatever the caller's modifier already contains.
        this.item.icon(
            modifier
                .alpha(if (this.item.available) 0.5f else 1.0f),
            ContentScale.Fit,
            Alignment.BottomCenter,
        )
    }
}
