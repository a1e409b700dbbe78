/*
 * Holds the title, subtitle and radio button views of one radio settings row, looked up once when
 * the holder is created. Subscriptions made in bind go into the inherited disposables.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R

class SettingRadioRowViewHolder(val parentView: View): RecyclerAdapterRow.DisposingAdapterViewHolder(parentView) {
    val title: TextView = parentView.findViewById(R.id.title_text)
    val subTitle: TextView = parentView.findViewById(R.id.subtitle_text)
    val radioButton: RadioButton = parentView.findViewById(R.id.setting_radio_button)
}
