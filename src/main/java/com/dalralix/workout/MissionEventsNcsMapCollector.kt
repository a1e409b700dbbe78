package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.FlowCollector

public class MissionEventsNcsMapCollector(
	private val downstream: FlowCollector<Pair<NcsEpisodeListItem, NcsBrand?>>,
	private val ncsEp: NcsEpisodeListItem
): FlowCollector<Any?> {

	// Pairs every emitted brand with the episode this collector was created for.
	override suspend fun emit(value: Any?) {
		// The cast applies only to value, because as binds tighter than infix to; a non-null
		// non-brand value throws ClassCastException.
		downstream.emit(ncsEp to value as NcsBrand?)
	}

}
