/*
 * Common shape of every carousel card: a style, a title, an optional subtitle and a click listener
 * that onClick forwards to.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.View

sealed class CarouselItemModel {
    abstract val style: CarouselItemStyle
    abstract val title: String
    abstract val subtitle: String?
    abstract val onClickListener: View.OnClickListener

    /**
     * Shows the subtitle only on non-square cards with non-blank text; a Landscape card whose
     * subtitle is "  " gets GONE.
     */
    fun getSubTitleVisibility(): Int = if (style != CarouselItemStyle.Square && !subtitle.isNullOrBlank()) View.VISIBLE else View.GONE

    fun onClick(v: View) {
        onClickListener.onClick(v)
    }
}
