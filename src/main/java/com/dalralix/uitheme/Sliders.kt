/*
 * Exposes the Material slider as a ZrxTheme extension whose default colors give a white thumb and
 * a red active track, with all other behavior coming from the Material slider unchanged.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Slider as MaterialSlider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Arguments are forwarded by position, so this parameter order must keep matching the Material
 * Slider signature or values land in the wrong slots.
 */
@Composable
fun ZrxTheme.Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SliderColors = SliderDefaults.colors(
        thumbColor = Color.ZrxWhite,
        activeTrackColor = Color.ZrxButtonRed,
    ),
) = MaterialSlider(
    value, onValueChange, modifier, enabled, valueRange, steps,
    onValueChangeFinished, interactionSource, colors
)
