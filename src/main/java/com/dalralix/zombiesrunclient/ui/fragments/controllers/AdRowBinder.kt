/*
 * Fills an ad list row from one Ad: thumbnail, title, lead text as caption, and a chevron shown
 * only when the ad has a url. The placeholder handle is the image used when the ad has no icon
 * handle of its own.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.ads.Ad

class AdRowBinder(private val ad: Ad, private val placeholderIcon: PlaceholderIconHandle) : ViewDataBinder<Void?> {
    override fun bind(root: View, data: Void?) {
        val thumbnailView = root.findViewById<ImageView>(R.id.thumbnail)
        val actualIconHandle = ad.getActualIconHandle()
        // A null icon handle falls back to the placeholder, and CROP scaling fills the thumbnail
        // view.
        ImageViewProperties.bindFileHandle(thumbnailView, actualIconHandle ?: placeholderIcon, ImageViewProperties.ImageScaling.CROP)


        val titleView = root.findViewById<TextView>(R.id.title)
        titleView.text = ad.getTitle()

        val captionView = root.findViewById<TextView>(R.id.caption)
        captionView.text = ad.getLead()

        val chevron = root.findViewById<ImageView>(R.id.chevron)
        chevron.visibility = if (ad.getUrl() != null) View.VISIBLE else View.GONE
    }
}
