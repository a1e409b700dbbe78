/*
 * Presents a flow of NCS documents as a flow of training plans. Each collect re-collects the
 * upstream flow through a collector that type-checks every document.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsTrainingPlan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NcsDocumentTrainingPlanFlow(val flow: Flow<NcsDocument?>) :
    Flow<NcsTrainingPlan?> {
    override suspend fun collect(collector: FlowCollector<NcsTrainingPlan?>) {
        flow.collect(NcsDocumentTrainingPlanCollector(collector))
    }
}
