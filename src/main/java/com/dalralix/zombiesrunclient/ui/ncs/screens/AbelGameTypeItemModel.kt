/*
 * Describes one row of up to two carousel items and derives each slot's visibility from whether
 * that slot is null, for its bound layout to read.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.View
import com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel

data class AbelGameTypeItemModel(
        val typePair: Pair<DrawableResourceCarouselItemModel?, DrawableResourceCarouselItemModel?>,
        override val useAlternateBackgroundColor: Boolean,
        override val onClickListener: View.OnClickListener = View.OnClickListener {  }
) : NcsScreenItemModel() {

    // INVISIBLE rather than GONE, so an empty slot still keeps its layout space.
    val item1Visibility: Int
        get() = if (typePair.first == null) View.INVISIBLE else View.VISIBLE

    val item2Visibility: Int
        get() = if (typePair.second == null) View.INVISIBLE else View.VISIBLE

}
