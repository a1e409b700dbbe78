/*
 * Contract for performance tracing: start, stop and named traces.
 */
package com.dalralix.models.analytics

interface Performance {
    fun start()
    fun stop()
    fun newTrace(traceName: String)
}
