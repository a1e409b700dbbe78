/*
 * Carousel entry holding an Int image resource alongside the overridden style, title, nullable
 * subtitle and click listener.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.View

data class DrawableResourceCarouselItemModel(
    override val style: CarouselItemStyle,
    override val title: String,
    override val subtitle: String?,
    val imageResource: Int,
    override val onClickListener: View.OnClickListener
): CarouselItemModel()
