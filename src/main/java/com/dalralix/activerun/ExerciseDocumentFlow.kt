package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsExercise
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Binds a [Flow<NcsDocument>] to a [Flow<NcsExercise?>] by using the [ExerciseDocumentCollector].
 *
 * @see [ExerciseDocumentCollector]
 */
class ExerciseDocumentFlow(
    private val upstream: Flow<NcsDocument?>
) : Flow<NcsExercise?> {

    override suspend fun collect(collector: FlowCollector<NcsExercise?>) {
        // Each collect wraps the collector anew; a wrong-typed document throws here and ends
        // upstream collection.
        upstream.collect(ExerciseDocumentCollector(collector))
    }

}
