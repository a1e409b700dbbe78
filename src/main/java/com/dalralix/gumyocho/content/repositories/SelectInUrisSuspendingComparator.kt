/*
 * Sorts documents by their URI's position in the supplied map, with URIs missing from the map
 * ordered before every mapped one.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument

class SelectInUrisSuspendingComparator(private val uriOrderMap: Map<String, Int>) : Comparator<NcsDocument> {
    override fun compare(a: NcsDocument, b: NcsDocument): Int {
        return compareValues(
            uriOrderMap[a.identifier_2.uri],
            uriOrderMap[b.identifier_2.uri]
        )
    }
}
