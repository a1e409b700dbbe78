/*
 * Display model for one adventure: identifier, optional banner asset, title.
 */
package com.dalralix.newAdventures

import com.dalralix.gumyocho.models.content.Identifier

data class NewAdventure(
    val id: Identifier,
    val bannerIdentifier: Identifier.NcsAsset?,
    val title: String
)
