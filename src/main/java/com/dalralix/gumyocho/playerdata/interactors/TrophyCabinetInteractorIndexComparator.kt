/*
 * Orders NcsTrophy values ascending by the position that indexMap gives each trophy's identifier.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsTrophy

import kotlin.comparisons.compareValues

class TrophyCabinetInteractorIndexComparator<T>(
    private val indexMap: Map<Identifier.NcsDocument, Int>
) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        o1 as NcsTrophy
        o2 as NcsTrophy

        // compareValues treats null as the smallest value, so trophies missing from indexMap sort
        // before every indexed trophy.
        return compareValues(
            indexMap[o1.identifier],
            indexMap[o2.identifier]
        )
    }
}
