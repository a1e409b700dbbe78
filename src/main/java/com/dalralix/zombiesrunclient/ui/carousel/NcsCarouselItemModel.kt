/*
 * Carousel entry that points at an Identifier.NcsAsset; as a data class, its equality and copy
 * cover all five properties, including the listener.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.View
import com.dalralix.gumyocho.content.models.Identifier

data class NcsCarouselItemModel(
    override val style: CarouselItemStyle,
    override val title: String,
    override val subtitle: String?,
    val asset: Identifier.NcsAsset,
    override val onClickListener: View.OnClickListener
): CarouselItemModel()
