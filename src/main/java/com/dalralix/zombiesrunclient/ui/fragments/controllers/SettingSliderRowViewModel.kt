/*
 * Carries what a slider setting row shows and reports: an observable title, a subtitle, a starting
 * value, a maximum and a change listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.widget.SeekBar
import io.reactivex.Observable

data class SettingSliderRowViewModel(
    val title: Observable<String>?,
    val subTitle: Int? = null,
    val initialValue: Int,
    val sliderMax: Int,
    val onChange: SeekBar.OnSeekBarChangeListener
)
