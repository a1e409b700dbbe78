/*
 * Sorts documents by the index each one's uri has in the given map.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument

class SelectInUrisSuspendingIndexComparator(
    private val indexMap: Map<String, Int>,
) : Comparator<NcsDocument> {
    /**
     * Example: with map {a=1, b=0}, the document with uri b comes before a, and an unmapped uri
     * comes first of all.
     */
    override fun compare(
        o1: NcsDocument,
        o2: NcsDocument,
    ): Int = compareValues(indexMap[o1.identifier.uri], indexMap[o2.identifier.uri])
}
