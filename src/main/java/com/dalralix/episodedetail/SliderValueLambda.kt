/*
 * Passes each incoming Float, with the captured MutableFloatState, to setSliderValue.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableFloatState

internal class SliderValueLambda(private val state: MutableFloatState) : Function1<Float, Unit> { override fun invoke(value: Float): Unit { setSliderValue(state, value) } }
