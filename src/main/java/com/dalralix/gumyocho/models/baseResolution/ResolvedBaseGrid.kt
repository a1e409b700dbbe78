package com.dalralix.gumyocho.models.baseResolution

import kotlin.math.max

/**
 * Converts a collection of [ResolvedBuilding]s to a 2d Array or relevant null type. The array will be at least size [baseWidth] by [baseHeight], but
 * otherwise depend on the max values of the buildings passed in.
 */
internal fun asGrid(
    resolvedBuildings: Collection<ResolvedBuilding>,
    baseWidth: Int,
    baseHeight: Int
): Array<Array<ResolvedBuilding?>> {
    val maxBuildingX = resolvedBuildings.fold(baseWidth) { acc, resolvedBuilding ->
        max(acc, max(resolvedBuilding.record.positionX + resolvedBuilding.structure.width, baseWidth))
    }
    val maxBuildingY = resolvedBuildings.fold(baseHeight) { acc, resolvedBuilding ->
        max(acc, max(resolvedBuilding.record.positionY + resolvedBuilding.structure.height, baseHeight))
    }

    // The grid is indexed [x][y] and is one cell larger than the furthest extent on each axis. For
    // example, a building at x = 3 with width 2 gives 6 columns.
    val grid = Array(maxBuildingX + 1) { arrayOfNulls<ResolvedBuilding?>(maxBuildingY + 1) }
    resolvedBuildings.forEach { resolvedBuilding ->
        for (x in resolvedBuilding.record.positionX until resolvedBuilding.record.positionX + resolvedBuilding.structure.width) {
            for (y in resolvedBuilding.record.positionY until resolvedBuilding.record.positionY + resolvedBuilding.structure.height) {
                // Where footprints overlap, the building later in iteration order owns the cell.
                grid[x][y] = resolvedBuilding
            }
        }

    }
    return grid
}
