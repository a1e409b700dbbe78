/*
 * Extends the mission heading row holder with a caption text view, looked up once when the holder
 * is built from the row's view.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.TextView

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionHeadingViewHolder

class VirtualRacesSectionHeaderViewHolder(
        parentView: View
) : MissionHeadingViewHolder(parentView) {
    val captionText: TextView = parentView.findViewById(R.id.caption_text)
}
