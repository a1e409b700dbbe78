/*
 * Screen entry that carries only a Brand for a promotional banner.
 */
package com.dalralix.screen

import com.dalralix.models.Brand

data class PromotionalBanner(
    val brand: Brand
) : ScreenItem()
