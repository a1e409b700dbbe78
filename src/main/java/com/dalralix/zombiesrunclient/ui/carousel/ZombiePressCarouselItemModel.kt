/*
 * Carousel entry whose image is a nullable Flowable<BitmapResource>, so bitmaps can arrive over
 * time, or none come when it is null.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.View
import com.dalralix.zombiesrunclient.content.BitmapResource
import io.reactivex.Flowable

data class ZombiePressCarouselItemModel(
    override val style: CarouselItemStyle,
    override val title: String,
    override val subtitle: String?,
    val imageResource: Flowable<BitmapResource>?,
    override val onClickListener: View.OnClickListener
): CarouselItemModel()
