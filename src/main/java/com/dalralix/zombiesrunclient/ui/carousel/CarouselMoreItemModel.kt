/*
 * Model for the More holder. It is square by default with no subtitle, so getSubTitleVisibility
 * gives GONE.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.View

data class CarouselMoreItemModel(
    override val style: CarouselItemStyle = CarouselItemStyle.Square,
    override val title: String,
    override val subtitle: String? = null,
    override val onClickListener: View.OnClickListener
) : CarouselItemModel()
