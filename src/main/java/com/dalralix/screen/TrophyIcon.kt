package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier

/**
 * Represents a single TrophyIcon and its purchase state
 */
data class TrophyIcon(
    val icon: Identifier.NcsAsset? = null,
    val purchased: Boolean = false,
    val available: Boolean = false,
    val locked: Boolean = false
)
