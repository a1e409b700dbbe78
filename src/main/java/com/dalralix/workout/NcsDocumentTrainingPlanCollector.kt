/*
 * Narrows a flow of NCS documents to training plans: each emitted document passes to the wrapped
 * collector only if it is a training plan or null.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsTrainingPlan

import kotlinx.coroutines.flow.FlowCollector

class NcsDocumentTrainingPlanCollector(val collector: FlowCollector<NcsTrainingPlan?>) :
    FlowCollector<NcsDocument?> {
    override suspend fun emit(value: NcsDocument?) {
        // Any other document type throws IllegalArgumentException, ending the collection.
        collector.emit(
            when (value) {
                is NcsTrainingPlan -> value
                null -> null
                else -> throw IllegalArgumentException("Requested document not of type: ${NcsTrainingPlan::class.qualifiedName}")
            }
        )
    }
}
