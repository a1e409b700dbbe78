package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.models.playerdata.GycRunRecordListItem

/**
 * Orders run records emitted by the flow by the position of their local id in [indexMap].
 */
class GycRunRepositoryGetRunRecordsFlowIdOrderComparator<T> (
    private val indexMap: Map<Long, Int>
) : Comparator<T> {
    /**
     * Both items must be GycRunRecordListItem or the cast throws. Ids absent from indexMap compare
     * as null and sort first.
     */
    override fun compare(a: T?, b: T?): Int =
        compareValues(indexMap[(a as GycRunRecordListItem).localId], indexMap[(b as GycRunRecordListItem).localId])
}
