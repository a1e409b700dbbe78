/*
 * Holds a screen header's description text with optional banner and logo assets.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier

internal data class Header(
    val description: String,
    val bannerIdentifier: Identifier.NcsAsset?,
    val logoIdentifier: Identifier.NcsAsset?,
) : ScreenItem()
