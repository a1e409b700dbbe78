/*
 * Binds a statistics model to a tile view. Blank models skip all binding. Stats models first get
 * their static title, unit and colours. Then the view holder subscribes to the caption and
 * selection streams and adds each subscription to the inherited `disposables`. A click hands the
 * selection back to the model, which updates every tile sharing its subject.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.TextView

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.R

import io.reactivex.functions.Consumer

class StatisticsStatsViewHolder(itemView: View) : StatisticsViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.value_title) as TextView
    private val value: TextView = itemView.findViewById(R.id.value) as TextView
    private val unit: TextView = itemView.findViewById(R.id.unit) as TextView
    private val colorBar: View = itemView.findViewById(R.id.color_bar)

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)

        if (model is StatisticsBlankStatsItemModel) {
            return
        }

        // Any model that is not blank must be a `StatisticsStatsItemModel`, or this cast throws.
        val model = model as StatisticsStatsItemModel

        title.text = model.title
        value.setTextColor(model.barColor)
        unit.text = model.valueLabel
        unit.setTextColor(model.barColor)
        colorBar.setBackgroundColor(model.barColor)

        // The caption can be null. In that case the value text keeps whatever it held before.
        model.caption
                ?.dropBreadcrumb()
                ?.subscribe { value.text = it }
                ?.let { disposables.add(it) }

        model.isSelected
                .dropBreadcrumb()
                .subscribe(Consumer { colorBar.visibility = if (it) View.VISIBLE else View.INVISIBLE })
                .let { disposables.add(it) }

        itemView.setOnClickListener { model.didSelect() }
    }
}
