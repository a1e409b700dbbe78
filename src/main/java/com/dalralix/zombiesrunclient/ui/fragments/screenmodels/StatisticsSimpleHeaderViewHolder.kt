/*
 * Shows the model's title in the title_text view on each setup call and adds no subscriptions to
 * disposables.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.TextView

import com.dalralix.zombiesrunclient.R

class StatisticsSimpleHeaderViewHolder(itemView: View) : StatisticsViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title_text)

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)
        this.title.text = model.title
    }

}
