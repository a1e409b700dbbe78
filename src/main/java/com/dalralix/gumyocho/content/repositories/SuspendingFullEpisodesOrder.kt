/*
 * Gives the same ordering for episodes. indexMap is looked up with the identifier itself, and an
 * identifier with no entry sorts first.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlin.comparisons.compareValues

class SuspendingFullEpisodesOrder(private val indexMap: Map<*, Int>) : Comparator<NcsEpisode> {
    override fun compare(o1: NcsEpisode, o2: NcsEpisode): Int =
            compareValues(indexMap[o1.identifier], indexMap[o2.identifier])
}
