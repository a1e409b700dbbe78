/*
 * Decides whether a structure fits at a grid cell and, if it does, wraps its construction in a
 * builder that runs later. The fit test requires the structure's rectangle to lie inside the base
 * floor and to intersect no resolved building.
 */
package com.dalralix.base.old.zombielink

import android.graphics.Rect

import com.dalralix.base.old.utils.RectUtils
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.content.NcsStructure

class StructurePlacementHandler(
    val base: ResolvedBase,
    val structure: NcsStructure,
    private val constructBuilding: (Int, Int) -> Unit
) {
    fun place(x: Int, y: Int): ConstructionBuilder? = constructionForBuilding(structure, x, y)

    private fun constructionForBuilding(
        structure: NcsStructure, x: Int, y: Int
    ): ConstructionBuilder? {
        if (!canFit(structure, x, y)) return null
        // Captures x and y so constructBuilding runs only when build() is called.
        return ConstructionBuilder(Runnable { constructBuilding(x, y) })
    }

    fun canFit(structure: NcsStructure, x: Int, y: Int): Boolean {
        // Cells start at 1 and top holds the larger y; a 10x8 base gives left 1, top 9, right 11,
        // bottom 1.
        val floor = Rect(1, base.height + 1, base.width + 1, 1)
        // Same bottom-up layout: a 2x3 structure at (4,5) gives left 4, top 8, right 6, bottom 5.
        val buildingBox = Rect(x, y + structure.height, x + structure.width, y)
        return RectUtils.contains(floor, buildingBox) && doesNotOverlapBuilding(buildingBox)
    }

    private fun doesNotOverlapBuilding(buildingBox: Rect): Boolean {
        // A null or empty building list skips the loop, so nothing can overlap.
        base.resolvedBuildings.takeUnless { it.isNullOrEmpty() }?.forEach { b ->
            val r = Rect(b.position.x, b.position.y + b.structure.height,
                b.position.x + b.structure.width, b.position.y
            )
            if (RectUtils.intersects(buildingBox, r)) {
                return false
            }
        }
        return true
    }
}
