/*
 * Creates and binds slider settings rows for a RecyclerAdapterRow list. create inflates the
 * configurable layout into a SettingSliderRowViewHolder, and bind fills that holder from a
 * SettingSliderRowViewModel. The title is bound reactively and its subscription is kept in the
 * holder's disposables, while the subtitle is set once. The slider gets its range and starting
 * value from the model, and the model's change listener is attached last.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.setTextOrHide

class SettingSliderRowViewHolderGenerator(val layout: Int = R.layout.zr9_setting_row_slider) :
RecyclerAdapterRow.ViewHolderGenerator<SettingSliderRowViewModel, SettingSliderRowViewHolder> {

    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): SettingSliderRowViewHolder {
        val view = inflater.inflate(layout, parent, false)
        return SettingSliderRowViewHolder(view)
    }

    override fun bind(data: SettingSliderRowViewModel, viewHolder: SettingSliderRowViewHolder, position: Int) {
        // set texts
        TextViewProperties.bindTextProperty(viewHolder.title, data.title)?.let { viewHolder.disposables.add(it) }
        viewHolder.subTitle.setTextOrHide(data.subTitle, View.GONE)

        // set value properties
        val slider = viewHolder.slider
        // The maximum is set before the progress because SeekBar clamps progress to the current
        // maximum. For example, with max 200 and an initial value of 150, setting progress first
        // against the default max of 100 would leave it at 100.
        slider.max = data.sliderMax
        slider.progress = data.initialValue

        // bind onchange
        slider.setOnSeekBarChangeListener(data.onChange)
    }

    override val type: Class<SettingSliderRowViewHolder> get() = SettingSliderRowViewHolder::class.java
}
