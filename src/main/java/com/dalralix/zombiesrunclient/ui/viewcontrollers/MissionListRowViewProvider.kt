/*
 * Finds a mission list row's caption, icon, icon text and title views on request, repeating the
 * findViewById lookup on every call instead of caching it; each returns null when the layout lacks
 * that id.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalralix.zombiesrunclient.R

object MissionListRowViewProvider {

    fun getCaptionView(
        rootView: View
    ): TextView? {
        return rootView.findViewById(R.id.row_caption)
    }

    fun getIconTextView(
        rootView: View
    ): TextView? {
        return rootView.findViewById(R.id.row_icon_text)
    }

    fun getIconView(
        rootView: View
    ): ImageView? {
        return rootView.findViewById(R.id.row_icon)
    }

    fun getTitleView(
        rootView: View
    ): TextView? {
        return rootView.findViewById(R.id.row_title)
    }
}
