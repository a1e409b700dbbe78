/*
 * Immutable screen state pairing three carousel item lists with separate totals, plus a dialog
 * flag and callbacks for dismissing, clicking an item by string, and navigating back.
 */
package com.dalralix.uitheme

data class CodexViewState(
    val achievements: List<CarouselDataItem>,
    val achievementsTotalNumber: Int,
    val collectibles: List<CarouselDataItem>,
    val collectiblesTotalNumber: Int,
    val supplies: List<CarouselDataItem>,
    val suppliesTotalNumber: Int,
    val showDialog: Boolean,
    val onDialogDismiss: () -> Unit,
    val onItemClick: (String) -> Unit,
    val onNavigateBack: () -> Unit,
)
