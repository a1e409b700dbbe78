/*
 * Compares episode list items by the index that their identifier URI maps to in indexMap.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlin.comparisons.compareValues

class EpisodeListItemsOrder(private val indexMap: Map<*, Int>) : Comparator<NcsEpisodeListItem> {
    /**
     * compareValues puts a null before any index, so items with unmapped URIs sort first.
     */
    override fun compare(o1: NcsEpisodeListItem, o2: NcsEpisodeListItem): Int =
        compareValues(indexMap[o1.identifier.uri], indexMap[o2.identifier.uri])
}
