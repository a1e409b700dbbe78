/*
 * Binds a progress row: a title, a caption stream, a completed icon, and a bar made of two views
 * whose weights split one width by the completed fraction.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.R

class StatisticsProgressViewHolder(itemView: View) : StatisticsViewHolder(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val completedIconView = itemView.findViewById<ImageView>(R.id.completed_icon)
    private val caption = itemView.findViewById<TextView>(R.id.caption)
    private val progressView = itemView.findViewById<View>(R.id.progress_view)
    private val emptyView = itemView.findViewById<View>(R.id.empty_view)

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)

        title!!.text = model.title

        // The subscription is kept in disposables so it ends with the holder; with a null caption
        // the text is not changed.
        model.caption?.let {
            it.dropBreadcrumb()
                    .subscribe { caption!!.text = it }
                    .let { disposables.add(it) }
        }

        (model as StatisticsProgressModel).apply {
            // INVISIBLE keeps the icon's space, so completed and incomplete rows line up.
            completedIconView!!.visibility = if (model.isCompleted) View.VISIBLE else View.INVISIBLE
            progressView!!.setBackgroundResource(colorId)
            // Avoids dividing by zero when the total is 0; 3 of 12 gives 0.25.
            val percent = if (totalIds == 0 || totalCompleted == 0) {0f} else {
                totalCompleted.toFloat() / totalIds.toFloat()
            }

            itemView.context.resources.let {
                val pixelValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, itemView.context.resources.displayMetrics) .toInt()
                // Zero width plus weights makes the parent share its width, so 0.25 and 0.75 give
                // a bar a quarter filled and 5 dp tall.
                progressView!!.layoutParams = LinearLayout.LayoutParams(0, pixelValue, percent)
                emptyView!!.layoutParams = LinearLayout.LayoutParams(0, pixelValue, 1F - percent)
            }
        }
    }
}
