/*
 * Orders documents by the index their uri has in a uri-to-index map.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument

class SelectInUrisIndexComparator(
    private val indexMap: Map<String, Int>,
) : Comparator<NcsDocument> {
    /**
     * A uri missing from the map gives null, which compareValues sorts before any index.
     */
    override fun compare(
        o1: NcsDocument,
        o2: NcsDocument,
    ): Int = compareValues(indexMap[o1.identifier.uri], indexMap[o2.identifier.uri])
}
