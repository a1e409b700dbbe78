/*
 * Looks up the icon, title, subtitle and switch views of a switch setting row once, when the
 * holder is built. The layout must hold all four ids, since each property is non-null.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R

class SettingSwitchRowViewHolder(val parentView: View) : RecyclerAdapterRow.DisposingAdapterViewHolder(parentView) {
    val icon: ImageView = parentView.findViewById(R.id.setting_icon)
    val title: TextView = parentView.findViewById(R.id.title_text)
    val subTitle: TextView = parentView.findViewById(R.id.subtitle_text)
    val switch: SwitchCompat = parentView.findViewById(R.id.setting_switch)
}
