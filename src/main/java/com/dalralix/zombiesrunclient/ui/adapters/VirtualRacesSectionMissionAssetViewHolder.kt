/*
 * Extends the extended-asset holder with lookups for a row's progress icon, banner and tagline, so
 * one holder class serves every row type.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalralix.zombiesrunclient.R

class VirtualRacesSectionMissionAssetViewHolder(parentView: View) : ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolder(parentView) {
    /**
     * Looked up again on each access, and null when the view is absent.
     */
    val progressIcon: ImageView?
        get() = parentView.findViewById(R.id.progress_indicator)

    val bannerImage: ImageView?
        get() = parentView.findViewById(R.id.mission_banner)

    val tagText: TextView?
        get() = parentView.findViewById(R.id.mission_tagline)
}
