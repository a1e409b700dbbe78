/*
 * Builds a static section-heading row: the optional title string resource id is the row's data,
 * and an inline generator inflates the divider layout and binds that id to its title text.
 */
package com.dalralix.listview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.setTextOrHide

class RecyclerAdapterSectionDividerRow(val title: Int?): RecyclerAdapterStaticRow<Int?, RecyclerView.ViewHolder>(title, object : RecyclerAdapterRow.ViewHolderGenerator<Int?, RecyclerView.ViewHolder> {
    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.zr9_setting_row_section_divider, parent, false)
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return object: RecyclerView.ViewHolder(view){}
    }

    override fun bind(data: Int?, viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.title_text).setTextOrHide(data)
    }

    /**
     * Declares the plain base ViewHolder class, matching what create returns.
     */
    override val type: Class<RecyclerView.ViewHolder> = RecyclerView.ViewHolder::class.java
})
