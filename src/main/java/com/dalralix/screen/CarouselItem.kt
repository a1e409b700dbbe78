/*
 * Holds the data for one carousel tile: a reference, text, image and logo assets, and a tile
 * style.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ScreenSection
import kotlinx.datetime.Instant

/**
 * Only carouselId, showLockIcon and sortingDate have defaults, so every other field must be
 * passed.
 */
data class CarouselItem(
    val carouselId: Int? = null,
    val ref: Identifier?,
    val description: String,
    val imageIdentifier: Identifier.NcsAsset?,
    val logoIdentifier: Identifier.NcsAsset?,
    val showLockIcon: Boolean = false,
    val style: ScreenSection.Carousel.TileStyle,
    val sortingDate: Instant? = null,
)
