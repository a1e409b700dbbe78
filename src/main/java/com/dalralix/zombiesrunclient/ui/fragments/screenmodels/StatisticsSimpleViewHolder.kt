/*
 * Binds a row by setting the title once and subscribing to the caption stream, where each emitted
 * value replaces the caption text.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.TextView

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.R

class StatisticsSimpleViewHolder(itemView: View) : StatisticsViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val caption: TextView = itemView.findViewById(R.id.caption)

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)

        this.title.text = model.title

        // A null caption skips the subscription; otherwise the returned disposable joins
        // disposables.
        model.caption?.dropBreadcrumb()?.subscribe {
            this.caption.text = it
        }?.let {
            this.disposables.add(it)
        }
    }
}
