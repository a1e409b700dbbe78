/*
 * Wraps each upstream Location in an IsGpsRun action that carries the fixed GPS-support flag.
 */
package com.dalralix.activerun

import android.location.Location

import kotlinx.coroutines.flow.FlowCollector

class IsGpsRunCollector<T>(
    val that: FlowCollector<ActiveRunAction.IsGpsRun>,
    val isGpsRun: Boolean
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // A null or non-Location value makes this cast throw.
        that.emit(ActiveRunAction.IsGpsRun(supportsGps = isGpsRun, value as Location))
    }
}
