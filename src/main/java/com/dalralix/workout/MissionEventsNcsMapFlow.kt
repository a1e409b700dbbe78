/*
 * Pairs every value from the source flow, cast to NcsBrand?, with the one NcsEpisodeListItem given
 * at construction, using MissionEventsNcsMapCollector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MissionEventsNcsMapFlow(
	private val source: Flow<Any?>,
	private val ncsEp: NcsEpisodeListItem
): Flow<Pair<NcsEpisodeListItem, NcsBrand?>> {

	override suspend fun collect(collector: FlowCollector<Pair<NcsEpisodeListItem, NcsBrand?>>) {
		// A non-null value that is not an NcsBrand throws ClassCastException out of collect.
		source.collect(MissionEventsNcsMapCollector(collector, ncsEp))
	}

}
