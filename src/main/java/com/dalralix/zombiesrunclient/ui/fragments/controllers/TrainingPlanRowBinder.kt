/*
 * Binds a training plan row to its model: the title, the caption, a switch bound to the model's
 * enabled value, and a click that runs the model's selection handler.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.CompoundButtonProperties
import com.dalralix.zombiesrunclient.R

class TrainingPlanRowBinder(private val model: RunReviewFragmentController.TrainingPlanSectionRowModel) : ViewDataBinder<Void?> {
    override fun bind(root: View, data: Void?) {
        root.findViewById<TextView>(R.id.row_title)!!.text = model.title
        root.findViewById<TextView>(R.id.row_caption)!!.text = model.caption
        val switchToggle = root.findViewById<SwitchCompat>(R.id.row_switch)
        CompoundButtonProperties.bindCheckedProperty(switchToggle!!, model.isEnabled)

        // A click anywhere on the row runs the handler, not only a click on the switch.
        root.setOnClickListener { model.selectionHandler.run() }
    }
}
