/*
 * Holds a row's root view and looks up its child views for run rows and month headers; each
 * property calls findViewById on every access without caching, and returns null when the inflated
 * layout lacks that id.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.zombiesrunclient.R

class RunLogsRecyclerViewHolder(val parentView: View) : RecyclerView.ViewHolder(parentView) {

    val headerTitleView: TextView? get() = parentView.findViewById<TextView>(R.id.list_header_title)

    val timestampView: TextView? get() = parentView.findViewById<TextView>(R.id.row_timestamp)

    val titleView: TextView? get() = parentView.findViewById<TextView>(R.id.row_title)

    val captionView: TextView? get() = parentView.findViewById<TextView>(R.id.row_caption)

    val rowIconView: ImageView? get() = parentView.findViewById<ImageView>(R.id.row_icon)

    val dividerView: View? get() = parentView.findViewById(R.id.row_divider)
}
