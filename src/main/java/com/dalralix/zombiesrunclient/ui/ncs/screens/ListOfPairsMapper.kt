/*
 * Builds one grid row from a window of up to two tiles: the first and second tiles form the pair,
 * a missing second becomes null, and the row's flag is always false.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel

internal object ListOfPairsMapper : (List<DrawableResourceCarouselItemModel>) -> AbelGameTypeItemModel{
    override fun invoke(
        input: List<DrawableResourceCarouselItemModel>,
    ): AbelGameTypeItemModel {
        return AbelGameTypeItemModel(
            Pair(input.getOrNull(0), input.getOrNull(1)),
            false
        )
    }
}
