package com.dalralix.zombiesrunclient.base

/**
 * The level of a structure, counted from 1 for the player and from 0 for the structure's list of levels.
 */
data class StructureLevelIndex private constructor(val zeroBasedValue: Int) {

    val oneBasedValue: Int
        get() = zeroBasedValue + 1

    /** The level above this one. */
    val successor: StructureLevelIndex
        get() = StructureLevelIndex(zeroBasedValue + 1)

    /** The level below this one; the first level has none. */
    val precursor: StructureLevelIndex?
        get() = if (zeroBasedValue > 0) StructureLevelIndex(zeroBasedValue - 1) else null

    companion object {
        @JvmStatic
        fun createOneBasedIndex(value: Int) = StructureLevelIndex(value - 1)

        /** Every level from first to last, both included, in order; empty when last is below first. */
        @JvmStatic
        fun getInclusiveRange(first: StructureLevelIndex, last: StructureLevelIndex): List<StructureLevelIndex> =
            (first.zeroBasedValue..last.zeroBasedValue).map { StructureLevelIndex(it) }
    }
}
