/*
 * Offers View extension lookups for the fixed child ids of a settings row or screen. Each one
 * casts the found view to the widget type expected for that id.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dalralix.zombiesrunclient.R

object SettingsViewProvider {
    /**
     * As member extensions, these can only be called with SettingsViewProvider in scope. Each one
     * throws if the id is missing or holds another type.
     */
    fun View.getSettingsSwitchView(): SwitchCompat {
        return findViewById<View>(R.id.setting_switch) as SwitchCompat
    }

    fun View.getTitleView(): TextView {
        return findViewById<View>(R.id.title_text) as TextView
    }

    fun View.getSubtitleView(): TextView {
        return findViewById<View>(R.id.subtitle_text) as TextView
    }

    fun View.getSliderView(): SeekBar {
        return findViewById<View>(R.id.setting_slider_bar) as SeekBar
    }

    fun View.getTextValueView(): TextView {
        return findViewById<View>(R.id.setting_text_value) as TextView
    }

    fun View.getRadioButtonView(): RadioButton {
        return findViewById<View>(R.id.setting_radio_button) as RadioButton
    }
}
