/*
 * Narrows a flow of episode list items to training plans by checking each item and passing it on
 * to the wrapped collector.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsTrainingPlan

import kotlinx.coroutines.flow.FlowCollector

class EpisodeListItemTrainingPlanCollector(val collector: FlowCollector<NcsTrainingPlan?>) :
    FlowCollector<NcsEpisodeListItem?> {
    override suspend fun emit(value: NcsEpisodeListItem?) {
        // A training plan or null goes through unchanged. Any other item type throws
        // IllegalArgumentException, which stops the upstream collection.
        collector.emit(
            when (value) {
                is NcsTrainingPlan -> value
                null -> null
                else -> throw IllegalArgumentException("Requested document not of type: ${NcsTrainingPlan::class.qualifiedName}")
            }
        )
    }
}
