/*
 * Serves one fixed row showing data, and hands creation and binding to viewHolderGenerator with an
 * inflater from the parent's context.
 */
package com.dalralix.listview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class RecyclerAdapterStaticRow<D, T: RecyclerView.ViewHolder>(val data: D,
                                                               private val viewHolderGenerator: RecyclerAdapterRow.ViewHolderGenerator<D, T>): RecyclerView.Adapter<T>() {

    override fun onBindViewHolder(viewHolder: T, position: Int) {
        viewHolderGenerator.bind(data, viewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        val layoutInflater = LayoutInflater.from(parent.context)
        return viewHolderGenerator.create(layoutInflater, parent, viewType)
    }

    /**
     * With exactly one row, the position handed to bind is 0.
     */
    override fun getItemCount() : Int = 1
}
