/*
 * Binds a section header row from a StatisticsIconSubheaderModel, setting its title text and, when
 * the model has an icon id, its image.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalralix.zombiesrunclient.R

class StatisticsProgressSectionViewHolder(itemView: View) : StatisticsViewHolder(itemView) {
    private val icon = itemView.findViewById<ImageView>(R.id.iconview)
    private val title = itemView.findViewById<TextView>(R.id.title)

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)
        (model as StatisticsIconSubheaderModel).apply {
            this@StatisticsProgressSectionViewHolder.title!!.text = model.title
            // With a null icon id the image view is left untouched.
            iconResourceId?.let { icon!!.setImageResource(it) }
        }
    }
}
