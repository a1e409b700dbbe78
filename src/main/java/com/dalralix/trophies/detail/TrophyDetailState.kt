/*
 * Holds the detail screen's trophy, which is null by default.
 */
package com.dalralix.trophies.detail

import com.dalralix.gumyocho.models.content.NcsTrophy

data class TrophyDetailState(
    val trophy : NcsTrophy? = null
)
