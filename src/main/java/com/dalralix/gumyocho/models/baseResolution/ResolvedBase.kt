/*
 * Wraps a base record with its resolved buildings and derives from them the summed benefits, an
 * occupancy grid built by asGrid, the set of structure identifiers and each structure's highest
 * level. Each derived value is computed on first access and then cached. spaceExistsAt checks
 * placement against the cached grid.
 */
package com.dalralix.gumyocho.models.baseResolution

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min

class ResolvedBase(
    record: GycBaseRecord,
    val resolvedBuildings: List<ResolvedBuilding>
) {
    val damage = record.damage
    val height = record.height
    val width = record.width
    val materials = record.materials
    val supplies = record.supplies

    data class BaseBenefits(val morale: Double, val defence: Double, val population: Int, val populationCap: Int)

    val benefits: BaseBenefits by lazy {
        var buildingDefence = 0
        var buildingMorale = 0
        var buildingPopulation = 0
        var populationCap = 0

        resolvedBuildings.forEach {
            it.benefits.let {
                buildingDefence += it.defence
                buildingMorale += it.morale
                buildingPopulation += it.population
                populationCap += it.populationCap
            }
        }

        /**
         * Maps summed defence onto 0.5 to 1 for non-negative sums, e.g. 100 gives x=1,
         * logistic≈0.632, result≈0.816.
         */
        val defence: Double = let {
            val x = buildingDefence / 100.0
            val logistic = 1.0 - exp(-x)
            min(
                1.0,
                (1 + logistic) * 0.5
            )
        }

        /**
         * Clamped to [0,1]; e.g. morale 20, defence 0.5, population 50, cap 40 gives
         * 0.3+0.2+0.25-0.05-0.2=0.5.
         */
        val morale: Double = (
                0.3 +
                        buildingMorale * 0.01
                        + 0.5 * defence
                        - buildingPopulation * 0.001
                        - max(0, buildingPopulation - populationCap) * 0.02
                ).coerceIn(0.0, 1.0)

        BaseBenefits(
            morale = morale,
            defence = defence,
            population = buildingPopulation,
            populationCap = populationCap
        )
    }

    val buildingGrid by lazy {
        asGrid(this.resolvedBuildings, width, height)
    }

    val structureIds: Set<Identifier.NcsDocument> by lazy {
        resolvedBuildings
            .mapTo(LinkedHashSet()) {
                it.structure.identifier
            }
    }

    /**
     * Highest one-based level among the buildings of each structure.
     */
    val structureMaxLevels: Map<Identifier.NcsDocument, Int> by lazy {
        resolvedBuildings
            .groupBy { resolvedBuilding ->
                resolvedBuilding.structure.identifier
            }
            .mapValues { (_, resolvedBuildings) ->
                resolvedBuildings.maxOfOrNull { resolvedBuilding ->
                    resolvedBuilding.currentLevel.oneBasedValue
                } ?: 1
            }
    }

    /**
     * Callers must keep the rectangle inside buildingGrid, which asGrid sizes to at least width+1
     * by height+1, or indexing throws; a zero or negative size returns true.
     */
    fun spaceExistsAt(x: Int, y: Int, structureWidth: Int, structureHeight: Int): Boolean {
        for (xRange in x until x + structureWidth) {
            for(yRange in y until y + structureHeight) {
                if (buildingGrid[xRange][yRange] != null) {
                    return false
                }
            }
        }
        return true
    }

    fun getResolvedBuilding(resolvedBuildingId: String): ResolvedBuilding? {
        return resolvedBuildings.find { it.buildingId == resolvedBuildingId }
    }
}
