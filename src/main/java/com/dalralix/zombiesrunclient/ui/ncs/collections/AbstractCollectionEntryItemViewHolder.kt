/*
 * Base holder for collection detail rows; subclasses draw one CollectionEntryItemModel in bind and
 * may override the empty reset.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractCollectionEntryItemViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    abstract fun bind(item: CollectionEntryItemModel)

    open fun reset() {
        // Override If Needed
    }
}
