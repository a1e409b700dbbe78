/*
 * Orders trophy records from the latest unlock time to the earliest; both arguments must be
 * GycTrophyRecord.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord

import kotlin.comparisons.compareValues

class TrophyCabinetInteractorTimestampComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        o1 as GycTrophyCabinetRecord.GycTrophyRecord
        o2 as GycTrophyCabinetRecord.GycTrophyRecord

        // Passing o2 first reverses the natural order, giving newest first.
        return compareValues(o2.unlockedTimestamp, o1.unlockedTimestamp)
    }
}
