/*
 * Holds a buildable structure's fixed data: its grid size and flags, an ordered list of levels and
 * a map of addons keyed by identifier. The constructor turns level and addon scripts into
 * StructureLevel and StructureAddon objects and resolves image file names through the optional
 * resource provider. With no provider, every image handle is null or the image list is empty.
 * Levels are then read by zero-based index and addons by identifier.
 */
package com.dalralix.zombiesrunclient.content.structures

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.base.StructureLevelIndex

class Structure(
    val identifier: String,
    val name: String,
    val caption: String,
    val isUnique: Boolean,
    val isPermanent: Boolean,
    val gridWidth: Int,
    val gridHeight: Int,
    levels: List<StructureLevelScript>,
    addons: List<StructureAddonsScript>,
    resourceProvider: DocumentResourceProvider?
) {

    /**
     * Kept in script order, so position i holds the level whose zero-based index is i.
     */
    private val mLevels = ArrayList<StructureLevel>()
    val allAddons: HashMap<String, StructureAddon>

    val levelCount: Int
        get() = mLevels.size

    init {
        levels.forEach { level ->
            val imageResource = if (resourceProvider != null) {
                resourceProvider.getResource(level.imageFileName)
            } else {
                null
            }
            val structureLevel = StructureLevel(
                cost = level.costs,
                benefit = level.benefits,
                image = imageResource
            )
            // Prerequisites are applied after construction because StructureLevel accepts them
            // only through setPrerequisites.
            structureLevel.setPrerequisites(level.prerequisites)
            mLevels.add(structureLevel)
        }
        allAddons = HashMap()
        addons.forEach { script ->
            val addonId = script.identifier
            // Image files the provider cannot resolve are left out.
            val imageResources = if (resourceProvider != null) {
                script.imageFileNames.mapNotNull { resourceProvider.getResource(it) }
            } else {
                emptyList()
            }
            val thumbImageResource = if (resourceProvider != null) {
                resourceProvider.getResource(script.thumbnailFileName)
            } else {
                null
            }
            val addon = StructureAddon(
                identifier = addonId,
                script = script,
                thumbnail = thumbImageResource,
                images = imageResources
            )
            // A later script with the same identifier replaces the earlier addon.
            allAddons[addonId] = addon
        }
    }

    fun getAddon(addonId: String): StructureAddon? {
        return allAddons[addonId]
    }

    fun hasAddons(): Boolean {
        return allAddons.isNotEmpty()
    }

    val firstLevel: StructureLevel?
        get() {
            return if (mLevels.isNotEmpty()) {
                mLevels[0]
            } else {
                null
            }
        }

    fun getLevel(levelIndex: StructureLevelIndex?): StructureLevel? {
        // A null index, or one at or past levelCount, gives null; e.g. with 3 levels, a zero-based
        // value of 2 returns the third level and 3 returns null.
        return if (levelIndex != null && levelIndex.zeroBasedValue < mLevels.size) {
            mLevels[levelIndex.zeroBasedValue]
        } else {
            null
        }
    }

    /**
     * Only a 1-by-1 footprint counts as an amenity; e.g. 1x1 is true and 1x2 is false.
     */
    val isAmenity: Boolean
        get() = gridWidth == 1 && gridHeight == 1

    fun hasValidSize(): Boolean {
        return gridHeight > 0 && gridWidth > 0
    }

    override fun toString(): String {
        return "${Structure::class.java.simpleName} ($identifier)"
    }
}
