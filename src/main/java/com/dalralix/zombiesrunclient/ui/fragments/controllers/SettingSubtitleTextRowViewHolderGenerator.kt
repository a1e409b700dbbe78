/*
 * Builds and fills text setting rows whose live string value appears in the subtitle line. create
 * inflates the layout into a SettingTextRowViewHolder. bind then sets the icon and title from a
 * SettingStringRowViewModel, subscribes the subtitle view to stringSetting and attaches the click
 * listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.setImageResourceOrHide
import com.dalralix.zombiesrunclient.utils.setTextOrHide

//like the SettingTextRowViewHolderGenerator, but binds the setting value to the subtitle instead of the value textView
class SettingSubtitleTextRowViewHolderGenerator(val layout: Int = R.layout.zr9_setting_row_text_value)
    :RecyclerAdapterRow.ViewHolderGenerator<SettingStringRowViewModel, SettingTextRowViewHolder> {

    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): SettingTextRowViewHolder {
        val view = inflater.inflate(layout,parent,false)
        return SettingTextRowViewHolder(view)
    }

    override fun bind(data: SettingStringRowViewModel, viewHolder: SettingTextRowViewHolder, position: Int) {
        viewHolder.icon.setImageResourceOrHide(data.iconRes)
        viewHolder.title.setTextOrHide(data.title)
        // The subscription, when one is returned, goes into the holder's disposables so it can be
        // released along with the holder. A null result adds nothing.
        TextViewProperties.bindTextProperty(viewHolder.subTitle, data.stringSetting)?.let { viewHolder.disposables.add(it) }
        viewHolder.parentView.setOnClickListener(data.onClick)
    }

    override val type: Class<SettingTextRowViewHolder> get() = SettingTextRowViewHolder::class.java
}
