/*
 * Subclasses must implement bind; reset and detach are optional hooks that do nothing by default.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractNcsScreenViewHolder(view: View): RecyclerView.ViewHolder(view) {

    abstract fun bind(item: NcsScreenItemModel)
    open fun reset() {}
    open fun detach() {}

}
