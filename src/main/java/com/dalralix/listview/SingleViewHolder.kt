/*
 * Holds one inflated row view, exposed as view, for ViewBinder-driven rows.
 */
package com.dalralix.listview

import android.view.View

class SingleViewHolder(
        val view: View
) : RecyclerAdapterRow.DisposingAdapterViewHolder(view)
