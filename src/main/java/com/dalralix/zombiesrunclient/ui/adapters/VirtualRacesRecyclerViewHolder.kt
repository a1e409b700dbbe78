/*
 * Holds the views of a carousel section row (a header title, a view-all label, a chevron and an
 * inner RecyclerView), each looked up once by id when the holder is built.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.zombiesrunclient.R

class VirtualRacesRecyclerViewHolder(view: View) :
    RecyclerAdapterRow.DisposingAdapterViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.list_header_title)
    val viewAll: TextView = view.findViewById(R.id.list_header_view_all)
    val chevron: ImageView = view.findViewById(R.id.chevron)
    val recycler: RecyclerView = view.findViewById(R.id.new_adventures_recycler)
}
