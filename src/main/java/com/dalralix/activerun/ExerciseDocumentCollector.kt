package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsExercise
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a [NcsDocument] flow and casts it down to a more specific [NcsExercise] document type.
 * If the requested upstream document is not an Exercise document, an [IllegalArgumentException] is thrown.
 * If the upstream document is null, null is emitted.
 */
class ExerciseDocumentCollector<T>(
    private val downstream: FlowCollector<NcsExercise?>
): FlowCollector<T> {
    /**
     * T is unbounded, so the type check happens at runtime. Null is tested first so it passes
     * through instead of failing the cast.
     */
    override suspend fun emit(value: T) {
        downstream.emit(
            if (value != null) {
                // The as? cast gives null for any non-exercise value, and the elvis then throws.
                value as? NcsExercise
                    ?: throw IllegalArgumentException("Requested document not of type: ${
                        NcsExercise::class.qualifiedName}"
                    )
            }
            else null
        )
    }
}
