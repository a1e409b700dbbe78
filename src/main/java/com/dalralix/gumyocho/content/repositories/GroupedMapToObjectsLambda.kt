/*
 * Adapts a one-argument function to groupedMapToObjects, asserting the grouped map with !! so that
 * a null map throws NullPointerException.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsEpisodeDownload

internal class GroupedMapToObjectsLambda : Function1<Map<String, List<Pair<Int, Long>>>?, List<NcsEpisodeDownload>> {
    public override fun invoke(groupedMap: Map<String, List<Pair<Int, Long>>>?): List<NcsEpisodeDownload> {
        return groupedMapToObjects(groupedMap!!)
    }
}
