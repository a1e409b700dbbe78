/*
 * Looks up per-level data for a structure: an addon's image by one-based level, and a structure's
 * level entry by zero-based list index.
 */
package com.dalralix.gumyocho.models.baseResolution

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.playerdata.BuildingLevelIndex

internal fun NcsStructure.Addon.getImageForLevel(level: BuildingLevelIndex): Identifier.NcsAsset? {
    return when (level.oneBasedValue) {
        1 -> this.level1Image
        2 -> this.level2Image
        3 -> this.level3Image
        4 -> this.level4Image
        else -> null
    }
}

/**
 * Returns null when index is null or falls outside levels.
 */
fun NcsStructure.getLevel(index: BuildingLevelIndex?): NcsStructure.Level? {
    return index?.let { levels.getOrNull(it.zeroBasedValue) }
}
