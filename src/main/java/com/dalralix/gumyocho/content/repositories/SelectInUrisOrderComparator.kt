/*
 * Orders documents by the index their URI has in a supplied map; URIs absent from the map give
 * null, which compareValues sorts first.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument

class SelectInUrisOrderComparator(private val uriOrderMap: Map<String, Int>,) : Comparator<NcsDocument> {
    override fun compare(a: NcsDocument, b: NcsDocument): Int {
        return compareValues(
            uriOrderMap[a.identifier_2.uri],
            uriOrderMap[b.identifier_2.uri]
        )
    }
}
