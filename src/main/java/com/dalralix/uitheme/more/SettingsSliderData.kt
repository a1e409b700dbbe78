package com.dalralix.uitheme.more

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Settings row with a slider between two optional icons, a title above and a sub text below.
 */
data class SettingsSliderData(
    val title: String? = null,
    val subText: String? = null,
    val prependIcon: ImageVector? = null,
    val appendIcon: ImageVector? = null,
    val value: Float,
    val onValueChange: (Float) -> Unit,
    val valueRange: ClosedFloatingPointRange<Float> = 0F..1F,
    val steps: Int = 0,
    val onValueChangeFinished: (() -> Unit)? = null,
    override val isVisible: Boolean = true
) : SettingsOptionData {
    /** The settings screens name the sub text a caption and the icons start and end; a disabled slider is hidden. */
    constructor(
        title: String? = null,
        caption: String?,
        startIcon: ImageVector?,
        endIcon: ImageVector?,
        value: Float,
        onValueChange: (Float) -> Unit,
        valueRange: ClosedFloatingPointRange<Float> = 0F..1F,
        onValueChangeFinished: (() -> Unit)? = null,
        enabled: Boolean = true
    ) : this(title, caption, startIcon, endIcon, value, onValueChange, valueRange, 0, onValueChangeFinished, enabled)
}
