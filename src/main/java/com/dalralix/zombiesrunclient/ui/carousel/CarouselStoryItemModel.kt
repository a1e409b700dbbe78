/*
 * Story card model: landscape by default, with a mission count and an optional bitmap stream for
 * its image.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.View

import com.dalralix.zombiesrunclient.content.BitmapResource

import io.reactivex.Flowable

data class CarouselStoryItemModel(
    override val style: CarouselItemStyle = CarouselItemStyle.Landscape,
    override val title: String,
    val numberOfMissions: Int,
    val imageResource: Flowable<BitmapResource>?,
    override val onClickListener: View.OnClickListener
) : CarouselItemModel(){
    /**
     * Fixed to null, so getSubTitleVisibility is always GONE here.
     */
    override val subtitle: Nothing? = null
}
