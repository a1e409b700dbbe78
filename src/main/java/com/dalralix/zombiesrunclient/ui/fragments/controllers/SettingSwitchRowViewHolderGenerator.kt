/*
 * Builds and fills switch setting rows from a SettingBooleanRowViewModel. create inflates the
 * layout into a SettingSwitchRowViewHolder. bind sets the icon, title and subtitle, drives the
 * switch's checked state from booleanSetting, and sends clicks on the row to onClick.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import io.reactivex.BackpressureStrategy
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.setImageResourceOrHide
import com.dalralix.zombiesrunclient.utils.setTextOrHide

class SettingSwitchRowViewHolderGenerator(val layout: Int = R.layout.zr9_setting_row_switch)
    : RecyclerAdapterRow.ViewHolderGenerator<SettingBooleanRowViewModel, SettingSwitchRowViewHolder> {
    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): SettingSwitchRowViewHolder{
        val view = inflater.inflate(layout, parent, false)
        return SettingSwitchRowViewHolder(view)
    }

    override fun bind(data: SettingBooleanRowViewModel, viewHolder: SettingSwitchRowViewHolder, position: Int) {
        viewHolder.icon.setImageResourceOrHide(data.iconRes)
        viewHolder.title.setTextOrHide(data.title)
        viewHolder.subTitle.setTextOrHide(data.subTitle)
        // The observable becomes a Flowable that keeps only the newest value when the switch
        // binding falls behind. A returned subscription is kept in the holder's disposables.
        ViewProperties.bindCheckedProperty(viewHolder.switch, data.booleanSetting.toFlowable(BackpressureStrategy.LATEST))?.let { viewHolder.disposables.add(it) }
        viewHolder.parentView.setOnClickListener(data.onClick)
    }

    override val type: Class<SettingSwitchRowViewHolder> get() = SettingSwitchRowViewHolder::class.java
}
