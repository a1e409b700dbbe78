/*
 * Wraps a building level stored zero-based, with factories for zero- or one-based input, an
 * inclusive range builder and lazy neighbour indices; negatives are rejected.
 */
package com.dalralix.gumyocho.models.playerdata

class BuildingLevelIndex(
    level: Int
) {
    companion object {
        fun createZeroBasedIndex(zeroBasedValue: Int): BuildingLevelIndex {
            return BuildingLevelIndex(zeroBasedValue)
        }

        fun createOneBasedIndex(oneBasedValue: Int): BuildingLevelIndex {
            // One-based 1 maps to zero-based 0; passing 0 gives -1 and throws.
            return BuildingLevelIndex(oneBasedValue - 1)
        }

        fun getInclusiveIndexRange(
            start: BuildingLevelIndex,
            end: BuildingLevelIndex,
        ): List<BuildingLevelIndex> {
            // Gives an empty list when start exceeds end; a 1..3 range yields three indices.
            return (start.zeroBasedValue..end.zeroBasedValue).map { i ->
                createZeroBasedIndex(i)
            }
        }
    }

    init {
        if (level < 0) {
            throw IllegalArgumentException("structureLevelIndex initial value cannot be less than 0")
        }
    }

    val zeroBasedValue = level

    val oneBasedValue = 1 + level

    val successor: BuildingLevelIndex by lazy { BuildingLevelIndex(level + 1) }
    /**
     * Null at level 0, the lowest index.
     */
    val precursor: BuildingLevelIndex? by lazy {
        if (level > 0) {
            BuildingLevelIndex(level - 1)
        } else {
            null
        }
    }
}
