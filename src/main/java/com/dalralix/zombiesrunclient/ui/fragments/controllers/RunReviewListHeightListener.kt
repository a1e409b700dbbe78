package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ListView
import com.dalralix.zombiesrunclient.R

/**
 * Changes the height of the list to wrap all of the information, so that it scrolls only with the rest of the screen
 * and not by itself. The listener must be attached to the view which determines the height of the list.
 */
class RunReviewListHeightListener(val measureView: View, val listView: ListView, val margin: Int) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removed first, so the layout pass caused by the height change below does not run this
        // again and grow the list a second time.
        measureView.viewTreeObserver.removeOnPreDrawListener(this)
        val bannerHeight = measureView.measuredHeight
        val listParams = listView.layoutParams
        // The list's height before the first change is kept on it, so a later listener grows it from there again.
        val listHeight = listView.getTag(R.id.run_review_event_list) as Int? ?: listView.height.also { listView.setTag(R.id.run_review_event_list, it) }
        // For example, 1000 px list plus 400 px measured view minus 210 px margin gives 1190 px.
        listParams.height = listHeight + bannerHeight - margin
        listView.layoutParams = listParams
        return true
    }

}
