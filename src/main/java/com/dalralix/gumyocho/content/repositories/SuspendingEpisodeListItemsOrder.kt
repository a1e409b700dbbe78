/*
 * Orders episode list items by the index mapped to their whole identifier, so indexMap must be
 * keyed by identifier objects rather than URI strings.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlin.comparisons.compareValues

class SuspendingEpisodeListItemsOrder(private val indexMap: Map<*, Int>) : Comparator<NcsEpisodeListItem> {
    override fun compare(o1: NcsEpisodeListItem, o2: NcsEpisodeListItem): Int =
        compareValues(indexMap[o1.identifier], indexMap[o2.identifier])
}
