/*
 * Wraps a list of LevelUpType entries as one screen item.
 */
package com.dalralix.screen

internal data class LevelUpCarousel(
    val collectionItems: List<LevelUpType>,
) : ScreenItem()
