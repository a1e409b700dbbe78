/*
 * One news screen entry with reference, title, description and optional image asset.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier

data class NewsItem(
    val ref: Identifier,
    val title: String,
    val description: String,
    val image: Identifier.NcsAsset?
) : ScreenItem()
