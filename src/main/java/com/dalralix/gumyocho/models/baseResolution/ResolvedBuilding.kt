/*
 * Combines a player's saved building record with its structure definition and derives display and
 * stat values from them. Each derived value is computed lazily on first access and then reused.
 * Level data and matched addons feed benefits, cost and image assets. The image assets in turn
 * feed imageCacheId.
 */
package com.dalralix.gumyocho.models.baseResolution

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.playerdata.BuildingLevelIndex
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord

data class ResolvedBuilding(
    val record: GycBaseRecord.GycBuildingRecord,
    val structure: NcsStructure
) {
    val buildingId by lazy { "${record.structureId.zpName}_x:${record.positionX}_y:${record.positionY}" }

    val imageCacheId by lazy {
        // Sorting by hash makes the key independent of addon order, so the same set of images
        // yields the same id.
        imageAssets.sortedBy { it.hash }.joinToString("_") { it.hash }
    }

    data class Position(val x: Int, val y: Int, val width: Int, val height: Int)

    val position by lazy {
        Position(record.positionX, record.positionY, structure.width, structure.height)
    }

    val currentLevel: BuildingLevelIndex get() = record.levelIndex

    data class LevelData(
        val builtLevels: List<NcsStructure.Level>,
        val currentLevel: BuildingLevelIndex,
        val nextLevel: BuildingLevelIndex?
    )

    val levelData by lazy {
        val level1 = BuildingLevelIndex.createOneBasedIndex(1)
        /**
         * Covers levels 1 through the current level inclusive. Indices the structure does not
         * define are dropped rather than failing.
         */
        val builtLevels = BuildingLevelIndex.getInclusiveIndexRange(level1, currentLevel).mapNotNull { index ->
            structure.getLevel(index)
        }

        /**
         * Null when the structure defines no level after the current one.
         */
        val nextLevel = currentLevel
            .successor
            .takeIf { structure.getLevel(currentLevel.successor) != null }

        LevelData(
            builtLevels = builtLevels,
            currentLevel = currentLevel,
            nextLevel = nextLevel
        )
    }

    val addons by lazy {
        // Saved addon ids with no matching structure addon are skipped, and a null list gives no
        // addons.
        record.addons?.mapNotNull { addonId ->
            structure.addons.firstOrNull { addon ->
                addon.identifier == addonId
            }
        } ?: emptyList()
    }

    data class BuildingBenefits(
        val morale: Int = 0,
        val defence: Int = 0,
        val population: Int = 0,
        val populationCap: Int = 0
    )

    val benefits by lazy {
        val addonEffects = addons.fold(BuildingBenefits()) { acc, addon ->
            acc.copy(
                morale = acc.morale + (addon.morale ?: 0),
                defence = acc.defence + (addon.defence ?: 0),
                population = acc.population + (addon.population ?: 0),
                populationCap = acc.populationCap + (addon.populationCap ?: 0)
            )
        }

        /**
         * Benefits are not summed across levels; only the highest built level counts. For example,
         * level 3 morale 5 plus addons with morale 2 and null gives 7.
         */
        val currentLevelStats = levelData.builtLevels.lastOrNull()

        BuildingBenefits(
            morale = (currentLevelStats?.morale ?: 0) + addonEffects.morale,
            defence = (currentLevelStats?.defence ?: 0) + addonEffects.defence,
            population = (currentLevelStats?.population ?: 0) + addonEffects.population,
            populationCap = (currentLevelStats?.populationCap ?: 0) + addonEffects.populationCap
        )
    }

    data class BuildingCost(
        val supplies: Int = 0,
        val materials: Int = 0
    )

    val cost by lazy {
        val addonCost = addons.fold(BuildingCost()) { acc, addon ->
            acc.copy(
                supplies = acc.supplies + (addon.supplies ?: 0),
                materials = acc.materials + (addon.materials ?: 0)
            )
        }

        /**
         * Unlike benefits, cost adds up every built level. For example, levels costing 10, 20 and
         * 30 supplies plus a 5-supply addon give 65.
         */
        val levelCost = levelData.builtLevels.fold(BuildingCost()) { acc, level ->
            acc.copy(
                supplies = acc.supplies + (level.supplies ?: 0),
                materials = acc.materials + (level.materials ?: 0)
            )
        }

        BuildingCost(
            supplies = levelCost.supplies + addonCost.supplies,
            materials = levelCost.materials + addonCost.materials
        )
    }

    val imageAssets by lazy {
        // If the structure does not define the current level, no images are returned, even when
        // addons have images.
        val level = structure.getLevel(currentLevel) ?: return@lazy emptyList()

        // The level image comes first, then each addon's image for the current level, skipping
        // addons without one.
        mutableListOf<Identifier.NcsAsset>(level.image).apply {
            addons.forEach { addon ->
                addon.getImageForLevel(currentLevel)?.let { add(it) }
            }
        }
    }
}
