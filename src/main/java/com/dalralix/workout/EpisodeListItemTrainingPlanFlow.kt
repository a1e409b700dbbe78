/*
 * Presents a flow of episode list items as a flow of training plans. Each collect wraps the
 * downstream collector, so every upstream item is type-checked as it passes through.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsTrainingPlan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeListItemTrainingPlanFlow(val flow: Flow<NcsEpisodeListItem?>) :
    Flow<NcsTrainingPlan?> {
    override suspend fun collect(collector: FlowCollector<NcsTrainingPlan?>) {
        flow.collect(EpisodeListItemTrainingPlanCollector(collector))
    }
}
