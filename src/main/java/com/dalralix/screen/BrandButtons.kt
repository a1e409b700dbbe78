/*
 * Wraps an ordered list of brand buttons as one screen item.
 */
package com.dalralix.screen

internal data class BrandButtons(
    val brandButtons: List<BrandButton>,
): ScreenItem()
