/*
 * Emits false once into the collector, then completes.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.emitRaceUnLockedFalse() {
    emit(false)
}
