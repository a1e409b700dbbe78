package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color

/**
 * Data class for card purchase items
 */
data class CardPurchaseItemData(
    val id: String,
    val title: String?,
    val color: Color,
    val periodText: String,
    val value: String,
    val description: String?,
    val monthlyText: String?,
    val savingsText: String?
)
