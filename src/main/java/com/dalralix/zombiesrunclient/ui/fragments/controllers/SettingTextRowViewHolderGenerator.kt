/*
 * Builds and fills text setting rows whose live string value appears in its own value view, apart
 * from the subtitle. create inflates the layout into a SettingTextRowViewHolder. bind sets the
 * icon, title and subtitle from resource ids, subscribes the value view to stringSetting and
 * attaches the click listener.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.setImageResourceOrHide
import com.dalralix.zombiesrunclient.utils.setTextOrHide

class SettingTextRowViewHolderGenerator(val layout: Int = R.layout.zr9_setting_row_text_value)
    : RecyclerAdapterRow.ViewHolderGenerator<SettingStringRowViewModel, SettingTextRowViewHolder> {

    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): SettingTextRowViewHolder {
        val view = inflater.inflate(layout, parent, false)
        return SettingTextRowViewHolder(view)
    }

    override fun bind(data: SettingStringRowViewModel, viewHolder: SettingTextRowViewHolder, position: Int) {
        viewHolder.icon.setImageResourceOrHide(data.iconRes)
        viewHolder.title.setTextOrHide(data.title)
        viewHolder.subTitle.setTextOrHide(data.subTitle)
        TextViewProperties.bindTextProperty(viewHolder.text, data.stringSetting)?.let { viewHolder.disposables.add(it) }
        // A null onClick still replaces any listener left over from an earlier bind of this reused
        // holder.
        viewHolder.parentView.setOnClickListener(data.onClick)
    }

    override val type: Class<SettingTextRowViewHolder> get() = SettingTextRowViewHolder::class.java
}
