/*
 * Fills a section header row with the title "Debug", and does nothing if the row has no
 * list_header_title view.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.TextView

import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.R

private object MoreNavigationDebugHeaderBinder : ViewDataBinder<Void> {
    override fun bind(view: View, itemData: Void?) {
        val titleView = view.findViewById<TextView>(R.id.list_header_title)
        if (titleView != null) {
            titleView.text = "Debug"
        }
    }
}
