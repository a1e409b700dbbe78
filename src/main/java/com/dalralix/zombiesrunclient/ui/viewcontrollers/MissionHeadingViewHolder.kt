/*
 * Caches the views of a mission heading row, covering loading and placeholder states as well as
 * the mission's text, banner and decision area, looking each up once on the row view that is also
 * passed to the disposing adapter base.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R

open class MissionHeadingViewHolder(
    val parentView: View
) : RecyclerAdapterRow.DisposingAdapterViewHolder(parentView) {
    /**
     * Each lookup yields null when the inflated layout has no view with that id, so callers must
     * null-check.
     */
    val loadingIndicator: View? = parentView.findViewById(R.id.loading_indicator)
    val placeholderText: TextView? = parentView.findViewById(R.id.next_mission_placeholder_text)
    val titleView: TextView? = parentView.findViewById(R.id.mission_title)
    val bannerView: ImageView? = parentView.findViewById(R.id.mission_banner)
    val categoryView: TextView? = parentView.findViewById(R.id.mission_category)
    val descriptionView: TextView? = parentView.findViewById(R.id.mission_description)
    val taglineView: TextView? = parentView.findViewById(R.id.mission_tagline)
    val decisionContainerView: View? = parentView.findViewById(R.id.mission_decision_container)
}
