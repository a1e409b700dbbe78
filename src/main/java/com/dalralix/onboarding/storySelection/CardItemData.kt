/*
 * One story card: resource IDs to resolve when drawing, an identifying string and a border color.
 */
package com.dalralix.onboarding.storySelection

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

data class CardItemData(
    val id: String,
    @StringRes val title: Int,
    @StringRes val text: Int,
    @StringRes val description: Int,
    @DrawableRes val image: Int,
    val borderColor: Color
)
