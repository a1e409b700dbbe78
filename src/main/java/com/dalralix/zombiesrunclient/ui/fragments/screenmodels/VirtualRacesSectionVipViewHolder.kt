/*
 * Holds the buttons and benefits text of the VIP row in the virtual races section list, each
 * looked up once by id when the holder is created, on top of
 * RecyclerAdapterRow.DisposingAdapterViewHolder.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R

class VirtualRacesSectionVipViewHolder(parentView: View): RecyclerAdapterRow.DisposingAdapterViewHolder(parentView) {
    val enterVipButton1: Button = parentView.findViewById<Button>(R.id.top_enter_vip_button)
    val benefitsText: TextView = parentView.findViewById<TextView>(R.id.benefits_text)
    val enterVipButton2: Button = parentView.findViewById<Button>(R.id.enter_vip_button)
    val whatsVrButton: Button = parentView.findViewById<Button>(R.id.whats_vr_buton)
}
