/*
 * Holds the data for one carousel row on an NCS screen: a title, a content description and a
 * RecyclerView adapter for the row's items, plus an optional view-all link.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.gumyocho.content.models.NcsDocument

data class NcsScreenCarouselItemModel<VH: RecyclerView.ViewHolder>(
    val title: String,
    val contentDescription: String,
    val carouselAdapter: RecyclerView.Adapter<VH>,
    val viewAllText: String? = null,
    val linkedDocuent: NcsDocument.Collection? = null,
    override val useAlternateBackgroundColor: Boolean,
    override val onClickListener: View.OnClickListener? = null
)  : NcsScreenItemModel() {

    /**
     * Shown only when both the text and the linked collection are set; if either is null, the link
     * is hidden.
     */
    val viewAllVisibility get() = if (viewAllText != null && linkedDocuent != null) View.VISIBLE else View.GONE

}
