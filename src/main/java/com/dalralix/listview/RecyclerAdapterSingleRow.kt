/*
 * Builds a static adapter row from one layout. The generator inflates layoutId into a
 * SingleViewHolder. On bind it hands that view to viewBinder, ignoring the Int data and position.
 */
package com.dalralix.listview

import android.view.LayoutInflater
import android.view.ViewGroup

class RecyclerAdapterSingleRow(
        val layoutId: Int,
        val viewBinder: ViewBinder
) : RecyclerAdapterStaticRow<Int, SingleViewHolder>(
        1,
        object : RecyclerAdapterRow.ViewHolderGenerator<Int, SingleViewHolder> {
            /**
             * Passing false keeps the inflater from attaching the view, since the RecyclerView
             * adds it, while parent still supplies layout params.
             */
            override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int) = SingleViewHolder(
                    inflater.inflate(layoutId, parent, false)
            )

            override val type: Class<SingleViewHolder> = SingleViewHolder::class.java

            override fun bind(data: Int, viewHolder: SingleViewHolder, position: Int) {
                viewBinder.bind(viewHolder.view)
            }
        }
)
