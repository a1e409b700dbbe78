/*
 * Wraps each incoming boolean in an InternalMusicPlayerStatusChanged action and emits it
 * downstream, including repeats of the same value.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.FlowCollector

class InternalMusicPlayerStatusFlowCollector<T>(private val downstream: FlowCollector<ActiveRunAction.InternalMusicPlayerStatusChanged>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(ActiveRunAction.InternalMusicPlayerStatusChanged(value))
    }
}
