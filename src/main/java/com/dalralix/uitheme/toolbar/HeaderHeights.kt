/*
 * Pairs each header size with a fixed height in dp and an integer text size.
 */
package com.dalralix.uitheme.toolbar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class HeaderHeights(val heightDp: Dp, val textSize: Int) {
    TOOLBAR(56.dp, 22),
    SMALL(64.dp, 22),
    MEDIUM(112.dp, 24),
    LARGE(152.dp, 28),
    CUSTOM(120.dp, 28);
}
