/*
 * Looks up a decision row's title, caption and selectable button once from its view; each is null
 * when the layout lacks that id.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import com.dalralix.zombiesrunclient.R

class MissionDecisionViewHolder(
    val decisionView: View,
) {
    val titleView: TextView? = decisionView.findViewById(R.id.row_title)

    val captionView: TextView? = decisionView.findViewById(R.id.row_caption)

    val radioButton: CompoundButton? = decisionView.findViewById(R.id.row_decision)
}
