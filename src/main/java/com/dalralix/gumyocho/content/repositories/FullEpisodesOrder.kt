/*
 * Compares episodes by the index of their identifier URI in indexMap. An unmapped URI gives null,
 * which compareValues sorts before any index.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlin.comparisons.compareValues

class FullEpisodesOrder(private val indexMap: Map<*, Int>) : Comparator<NcsEpisode> {
    override fun compare(o1: NcsEpisode, o2: NcsEpisode): Int =
            compareValues(indexMap[o1.identifier.uri], indexMap[o2.identifier.uri])
}
