/*
 * Looks up a card row's views once, when the holder is built, so binding and theming reuse them.
 * Views that only some row layouts contain are nullable, while titleView keeps the platform type
 * and is used with !!.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalralix.zombiesrunclient.R

class RecyclerCardViewHolder(
        val parentView: View
) : RecyclerView.ViewHolder(parentView) {

    val titleView = parentView.findViewById<TextView>(R.id.row_title)
    val captionView: TextView? = parentView.findViewById(R.id.row_caption)
    val rowIconView: ImageView? = parentView.findViewById(R.id.row_icon)
    val rowBannerView: ImageView? = parentView.findViewById(R.id.row_banner)
    val iconBackgroundView: View? = parentView.findViewById(R.id.row_icon_background)
    val rowDismissView: View? = parentView.findViewById(R.id.row_dismiss)
    val rowTextContainerView: View? = parentView.findViewById(R.id.row_text_container)

}
