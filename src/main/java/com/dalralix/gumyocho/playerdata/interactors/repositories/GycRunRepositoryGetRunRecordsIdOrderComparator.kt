package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.models.playerdata.GycRunRecordListItem

/**
 * Orders run records by the position of their local id in [indexMap].
 */
class GycRunRepositoryGetRunRecordsIdOrderComparator<T> (
    private val indexMap: Map<Long, Int>
) : Comparator<T> {
    /**
     * Ids missing from indexMap compare as null and sort first. With {5→0, 9→1}, ids 9, 7, 5 sort
     * to 7, 5, 9.
     */
    override fun compare(a: T?, b: T?): Int =
        compareValues(indexMap[(a as GycRunRecordListItem).localId], indexMap[(b as GycRunRecordListItem).localId])
}
