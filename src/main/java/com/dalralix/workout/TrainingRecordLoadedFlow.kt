/*
 * Maps a flow of nullable training records to TrainingRecordLoaded actions by collecting the
 * source through a TrainingRecordCollector, so each record is wrapped and emitted as it arrives.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrainingRecordLoadedFlow(
    private val flow: Flow<GycTrainingRecord?>
) : Flow<WorkoutAction.TrainingRecordLoaded> {
    override suspend fun collect(collector: FlowCollector<WorkoutAction.TrainingRecordLoaded>) =
        this.flow.collect(TrainingRecordCollector(collector))
}
