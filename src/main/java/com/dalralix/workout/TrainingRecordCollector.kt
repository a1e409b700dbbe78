/*
 * Adapts a collector of TrainingRecordLoaded actions so it accepts raw training records, wrapping
 * each one, null included, before forwarding it.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import kotlinx.coroutines.flow.FlowCollector

class TrainingRecordCollector(
    private val collector: FlowCollector<WorkoutAction.TrainingRecordLoaded>
) : FlowCollector<GycTrainingRecord?> {
    override suspend fun emit(record: GycTrainingRecord?) =
        this.collector.emit(WorkoutAction.TrainingRecordLoaded(record))
}
