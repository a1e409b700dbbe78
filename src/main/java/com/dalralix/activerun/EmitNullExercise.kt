/*
 * Emits a single null exercise into the given flow collector.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.content.NcsExercise
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NcsExercise?>.emitNullExercise() = emit(null)
