/*
 * Exposes an untyped flow as a flow of nullable exercises, wrapping every collector in a
 * DocumentCollector.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsExercise

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentFlow(
    val that: Flow<*>
) : Flow<NcsExercise?> {

    override suspend fun collect(collector: FlowCollector<NcsExercise?>) {
        that.collect(DocumentCollector(collector))
    }
}
