/*
 * Pairs a content document reference with an optional image resource id for one brand button.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier

internal data class BrandButton(
    val ref: Identifier.NcsDocument,
    val imageResource: Int?,
)
