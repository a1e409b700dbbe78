/*
 * Creates and binds radio-button settings rows for a RecyclerAdapterRow list. create inflates the
 * configurable layout into a SettingRadioRowViewHolder, and bind fills that holder from a
 * SettingBooleanRowViewModel. The radio button's checked state follows the model's Observable,
 * converted to a Flowable that keeps only the latest value under backpressure. That subscription
 * is stored in the holder's disposables. A click anywhere on the row runs the model's listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.BackpressureStrategy
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.setTextOrHide

class SettingRadioRowViewHolderGenerator(val layout: Int = R.layout.zr9_setting_row_radiobutton) :
        RecyclerAdapterRow.ViewHolderGenerator<SettingBooleanRowViewModel, SettingRadioRowViewHolder> {

    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): SettingRadioRowViewHolder {
        // Passing false for attachToRoot uses the parent only for layout parameters; the list adds
        // the row itself.
        val view = inflater.inflate(layout, parent, false)
        return SettingRadioRowViewHolder(view)
    }

    override fun bind(data: SettingBooleanRowViewModel, viewHolder: SettingRadioRowViewHolder, position: Int) {
        // set texts
        viewHolder.title.setTextOrHide(data.title, View.GONE)
        viewHolder.subTitle.setTextOrHide(data.subTitle, View.GONE)

        // bind property
        ViewProperties.bindCheckedProperty(viewHolder.radioButton, data.booleanSetting.toFlowable(BackpressureStrategy.LATEST))?.let { viewHolder.disposables.add(it) }

        // add clickListener
        viewHolder.parentView.setOnClickListener(data.onClick)
    }

    override val type: Class<SettingRadioRowViewHolder> get() = SettingRadioRowViewHolder::class.java
}
