/*
 * Base holder for carousel cards: each subclass supplies bind, and two helpers set the width of a
 * card's FrameLayout from dimension resources.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.dalralix.zombiesrunclient.R

abstract class AbstractCarouselItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: CarouselItemModel)
    open fun reset() {}

    /**
     * Uses the square width for Square style and the landscape width otherwise, then reassigns
     * layoutParams so the new width takes effect; this relies on the layout already having params.
     */
    fun bindStyle(frameLayout: FrameLayout, item: CarouselItemModel){
        val layoutParams = frameLayout.layoutParams
        val context = frameLayout.context
        val width = if (item.style == CarouselItemStyle.Square) R.dimen.carousel_square_card_width else R.dimen.carousel_landscape_card_width

        layoutParams.width = context.resources.getDimension(width).toInt()

        frameLayout.layoutParams = layoutParams
    }

    /**
     * Always applies the square width, whatever the item's style.
     */
    fun bindsquare(frameLayout: FrameLayout){
        val layoutParams = frameLayout.layoutParams
        val context = frameLayout.context

        layoutParams.width = context.resources.getDimension(R.dimen.carousel_square_card_width).toInt()

        frameLayout.layoutParams = layoutParams
    }
}
