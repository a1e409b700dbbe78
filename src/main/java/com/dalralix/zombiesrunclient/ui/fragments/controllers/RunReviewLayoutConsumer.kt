/*
 * Shows the map and its click mask when the flag is true, or the banner when it is false or null,
 * then resizes the event list once the shown view is measured.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.dalralix.zombiesrunclient.R
import io.reactivex.functions.Consumer

class RunReviewLayoutConsumer(val view: View) : Consumer<Boolean?> {

    override fun accept(t: Boolean?) {
        val changedHeightView: View
        val eventList = view.findViewById<ListView>(R.id.run_review_event_list)
        // 80dp in pixels, e.g. 200 at density 2.5, which the listener subtracts from the list
        // height.
        val marginOffset: Int = (80 * view.context.resources.displayMetrics.density).toInt()
        if (t == true) {
            changedHeightView = view.findViewById(R.id.review_screen_map)
            changedHeightView.visibility = View.VISIBLE
            view.findViewById<View>(R.id.map_click_mask).visibility = View.VISIBLE
            view.findViewById<View>(R.id.review_screen_banner).visibility = View.GONE
        } else {
            changedHeightView = view.findViewById<ImageView>(R.id.review_screen_banner)
            changedHeightView.visibility = View.VISIBLE
            view.findViewById<View>(R.id.map_click_mask).visibility = View.GONE
            view.findViewById<View>(R.id.review_screen_map).visibility = View.GONE
        }

        // A pre-draw listener is used because the shown view's height is known only after layout.
        changedHeightView.viewTreeObserver.addOnPreDrawListener(
                RunReviewListHeightListener(changedHeightView, eventList, marginOffset))
    }
}
